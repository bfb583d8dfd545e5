package com.kwai.performance.fluency.dynamic.disk.preload.provider
