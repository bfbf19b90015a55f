package com.syvotro.android.ring_saturn_auth;

public final class R {
	private R() {
	}
}
