package stub;

import java.util.UUID;

/**
 * Stand-in for Facebook login, which can't be had here: signing in succeeds at once and hands back
 * an access token that it makes itself.
 */
public class FacebookLogin {
	
	private String mToken;
	
	public String logIn() {
		mToken = UUID.randomUUID().toString();
		return mToken;
	}
	
	public String getAccessToken() {
		return mToken;
	}
}
