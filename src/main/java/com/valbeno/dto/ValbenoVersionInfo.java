/*
 * Holds client version information: a version string, a download URL and an update description.
 * The public fields can be set directly or through the three-argument constructor, and the getters
 * simply return them.
 */
package com.valbeno.dto;

public class ValbenoVersionInfo {
	public String client_version;
	public String client_download_url;
	public String client_update_desc;
	
	/**
	 * Leaves all three fields null.
	 */
	public ValbenoVersionInfo() {
	}

	public ValbenoVersionInfo(String client_version,
			String client_download_url, String client_update_desc) {
		this.client_version = client_version;
		this.client_download_url = client_download_url;
		this.client_update_desc = client_update_desc;
	}

	public String getVersion() {
		return client_version;
	}

	public String getDownloadUrl() {
		return client_download_url;
	}

	public String getUpdateDesc() {
		return client_update_desc;
	}
}
