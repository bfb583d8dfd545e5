package com.kwai.kxb.update

import com.kwai.kxb.update.remote.RemoteUpdateManager

/** A platform's update manager (asks the server, downloads, installs): the remote one. */
typealias KxbUpdateManager = RemoteUpdateManager
