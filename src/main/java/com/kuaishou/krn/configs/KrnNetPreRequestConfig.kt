package com.kuaishou.krn.configs

/** The host's settings for network pre-requests (KrnConfig.Builder.setKrnNetPreRequestConfig). */
interface KrnNetPreRequestConfig
