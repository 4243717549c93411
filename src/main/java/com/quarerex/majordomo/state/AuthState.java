package com.quarerex.majordomo.state;

/**
 * Defaults to logged out with an empty title until set; AppState drops the whole object on
 * clearAuthState.
 */
public class AuthState {
	private String title = "";
	private boolean loggedIn = false;
	public AuthState(){}
	public void setUserName(String title) {
		this.title = title;
	}
	public void setLoggedIn(boolean logged_in) {
		loggedIn = logged_in;
	}
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public String getUserName() {
		return title;
	}

}
