package com.kuaishou.krn.configs

/** The host's plug-in loader as KRN is handed it (KrnConfig.Builder.setPluginLoadProvider). */
interface PluginLoadProvider
