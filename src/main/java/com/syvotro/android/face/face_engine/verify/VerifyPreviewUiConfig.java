/*
 * Holds three preview visibility flags with no setters; instances come only from the Builder
 * returned by create().
 */
package com.syvotro.android.face.face_engine.verify;

public class VerifyPreviewUiConfig {

	private boolean showBackButton;

	private boolean showCountdown;

	private boolean showTitle;

	public static Builder create() {
		return new Builder();
	}

	public boolean isShowBackButton() {
		return showBackButton;
	}

	public boolean isShowCountdown() {
		return showCountdown;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public static class Builder {

		/**
		 * Unset flags stay false, so create().build() hides the back button, countdown and title.
		 */
		private boolean showBackButton;

		private boolean showCountdown;

		private boolean showTitle;

		private Builder() {

		}

		public Builder showBackButton(boolean showBackButton) {
			this.showBackButton = showBackButton;
			return this;
		}

		public Builder showCountdown(boolean showCountdown) {
			this.showCountdown = showCountdown;
			return this;
		}

		public Builder showTitle(boolean showTitle) {
			this.showTitle = showTitle;
			return this;
		}

		public VerifyPreviewUiConfig build() {
			// Copies the current flags into a new instance, so later builder calls don't change
			// configs already built.
			VerifyPreviewUiConfig verifyPreviewUiConfig = new VerifyPreviewUiConfig();
			verifyPreviewUiConfig.showBackButton = this.showBackButton;
			verifyPreviewUiConfig.showCountdown = this.showCountdown;
			verifyPreviewUiConfig.showTitle = this.showTitle;
			return verifyPreviewUiConfig;
		}
	}

}
