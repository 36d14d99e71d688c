/*
 * Carries the parsed result of an update check. updateAvailable is false on a new instance, and
 * the string fields stay null until set. parseUpdateInfo sets them only when the server reports a
 * higher version code. The about page reads the flag, download URL, detail and gpUrl.
 */
package com.draritia.android.pages.setting.c;

public final class UpdateInfo {
	private boolean updateAvailable;
	private String downloadUrl;
	private String updateDetail;
	private String version;
	private String size;
	private String gpUrl;

	public final boolean getUpdateAvailable() {
		return this.updateAvailable;
	}

	public final void setUpdateAvailable(boolean ifUpdataAvailable) {
		this.updateAvailable = ifUpdataAvailable;
	}

	public final String getDownloadUrl() {
		return this.downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getUpdateDetail() {
		return this.updateDetail;
	}

	public final void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getGpUrl() {
		return this.gpUrl;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	public final void setGpUrl(String gpUrl) {
		this.gpUrl = gpUrl;
	}
}
