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

	/**
	 * The form the host's preset table (KopPresetConfig) writes: the bundle, its version code and
	 * name, and the file it ships as. presetCanUpdate (a downloaded newer version may replace the
	 * preset) is how Kop treats every preset, so it is not kept.
	 */
	constructor(bundle: String,
				version: Int,
				presetVersion: String,
				presetInstallName: String,
				@Suppress("UNUSED_PARAMETER") presetCanUpdate: Boolean = false)
			: this(bundle, version, presetVersion, presetInstallName, "", false)
}
