/*
 * Result callback for a welfare coin request: success delivers a non-null WelfareCoinResultData,
 * and failure delivers an integer code and a non-null message.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData;

import org.jetbrains.annotations.NotNull;

public interface RequestWelfareCoinListener {
        void onSuccess(@NotNull WelfareCoinResultData resultData);
        void onError(int errorCode, @NotNull String errorMsg);
    }
