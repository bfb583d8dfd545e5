package com.kuaishou.krn.configs

/** The host's settings for native-side rendering (KrnConfig.Builder.setKrnNsrConfig). */
interface KrnNsrCommonConfig
