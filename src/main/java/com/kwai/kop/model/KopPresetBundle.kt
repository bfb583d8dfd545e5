package com.kwai.kop.model

class KopPresetBundle {
	val bundleId: String
	val versionCode: Int
	val versionName: String
	val presetFileName: String
	val extraInfo: String?
	val is7Zip: Boolean

	/**
	 * Every argument has a default, so omitted fields become empty strings, zero or false;
	 * extraInfo defaults to an empty string, not null.
	 */
	constructor(bundleId: String = "",
				versionCode: Int = 0,
				versionName: String = "",
				presetFileName: String = "",
				extraInfo: String? = "",
				is7Zip: Boolean = false) {
		this.bundleId = bundleId
		this.versionCode = versionCode
		this.versionName = versionName
		this.presetFileName = presetFileName
		this.extraInfo = extraInfo
		this.is7Zip = is7Zip
	}
}
