package com.quarerex.majordomo.state;

/**
 * Defaults to logged out with an empty user name until set; AppState drops the whole object on
 * clearAuthState.
 */
public class AuthState {
	private String userName = "";
	private boolean loggedIn = false;
	public AuthState(){}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public String getUserName() {
		return userName;
	}

}
