/*
 * Holds string constants for a WebView bridge: JavaScript snippets to run in pages, templates with
 * %s placeholders for String.format, and switch and key names. Several snippets work together
 * through shared global names. JS_INJECT_COMMON_DATA calls the function that
 * JS_FUNCTION_INJECT_COMMON_DATA defines, so the definition must run first. FPS_METER_STOP_JS
 * clears the recording flag that FPS_METER_JS declares. ERROR_REPORT_JS wraps the
 * __yodaBridgeReady__ hook that BRIDGE_JAVASCRIPT_READY calls.
 */
package com.kwai.yoda.bridge;

import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Const {

    String BRIDGE_JAVA_SCRIPT_API_LIST = "getApiList";
    String SWITCH_JS_INJECT_DATA = "yoda_js_inject_common_data";
    /**
     * The typeof guard turns this into a no-op when the page has not defined the hook yet.
     */
    String BRIDGE_JAVASCRIPT_READY = "typeof __yodaBridgeReady__ === 'function'  && __yodaBridgeReady__()";
    /**
     * The first %s lands inside quotes as the key; the second is inserted raw, so it must already
     * be a JS literal, e.g. key k and {"a":1} give ('k', {"a":1}).
     */
    String JS_INJECT_COMMON_DATA = "typeof window.__yodaInjectWebviewCommonData__ === 'function' && window.__yodaInjectWebviewCommonData__('%s', %s)";
    /**
     * Listens for window errors in the capture phase and for unhandled rejections. It turns script
     * errors and failed resource loads into log records. A script error with the same file, line
     * and column is dropped for 2000 ms. Records go to
     * __yodaBridge__.invoke("tool","sendRadarLog") with sendImmediate set, or are buffered until
     * the wrapped __yodaBridgeReady__ flushes them. Nothing is sent when the user agent has
     * WebviewType/UI.
     */
    String ERROR_REPORT_JS = "!function(e){\"function\"==typeof define&&define.amd?define(e):e()}(function(){\"use strict\";function m(e,r){var n,o={};for(n in e)Object.prototype.hasOwnProperty.call(e,n)&&-1===r.indexOf(n)&&(o[n]=e[n]);return o}!function(){var o=\"script\",t=\"resource\",r=\"error\",n=[],i=[];window.yodaCollectErrorDataDestroy=function(){window.removeEventListener(\"error\",a,!0),window.removeEventListener(\"unhandledrejection\",s,!1)};var e,a=function(e){var r=(n=e).message||null!=n.lineno,n=e.error;r?(n={error_type:o,error_cons_type:e.type,msg:e.message||e.reason,stack:n?n.stack:null,file:e.filename,line:e.lineno,col:e.colno},u(n)):_(l({key:t,value:{failed:!0,file:e.target.src,cached:!1,res_path:c(e.path||e.composedPath&&e.composedPath())}}))},c=function(e){return Array.isArray(e)?e.map(function(e){var r=e.tagName;void 0===r&&(r=\"\");var n=e.id,e=e.className,r=r.toLowerCase();return n&&(r+=\"#\"+n),e&&(r+=e.split(\" \").map(function(e){return\".\"+e}).join(\"\")),r}).filter(function(e){return e}).join(\",\"):\"\"},l=function(e){var r=e.key;if(\"error\"===r){var n=e.value,o=n.file,t=n.error_cons_type,i=n.error_type,a=n.msg,c=n.col,l=n.line,s=n.stack;return{key:r,value:m(n,[\"file\",\"error_cons_type\",\"error_type\",\"msg\",\"col\",\"line\",\"stack\"]),dimension:{error_cons_type:t,file:o,error_type:i,stack:s,msg:a,col:c,line:l,collect_type:\"pre_error_collect\"}}}o=e.value,i=o.protocol,s=o.file,a=o.cached,c=o.res_path,l=o.failed,e=o.res_type;return{key:r,value:m(o,[\"protocol\",\"file\",\"cached\",\"res_path\",\"failed\",\"res_type\"]),dimension:{protocol:i,file:s,cached:a,failed:l,res_path:c,res_type:e,collect_type:\"pre_error_collect\"}}},s=function(e){var r=e.reason&&e.reason.message||\"\",r={error_type:o,error_cons_type:e.type,msg:r};d(r)},d=function(e){_(l({key:r,value:e}))},u=function(e){0<=f(e)||(n.push(e),d(e),setTimeout(function(){n.splice(f(e),1)},2e3))},f=function(r){return n.findIndex(function(e){return e.file===r.file&&e.line===r.line&&e.col===r.col})},_=function(e){p()||(window.__yodaBridge__?Array.isArray(e)?e.map(function(e){_(e)}):window.__yodaBridge__&&window.__yodaBridge__.invoke(\"tool\",\"sendRadarLog\",JSON.stringify({removeStashedLog:[],sendImmediate:!0,customData:{data:[e]}}),\"\"):y(e))},p=function(){var e=navigator.userAgent.match(/(WebviewType)\\/([\\w\\.]+)/i);return e&&\"UI\"===e[2]},y=function(e){i.push(e)};e=window.__yodaBridgeReady__,window.__yodaBridgeReady__=function(){e&&\"function\"==typeof e&&e(),_(i)},window.addEventListener(\"error\",a,!0),window.addEventListener(\"unhandledrejection\",s,!1)}()});";
    /**
     * Keeps the frame timestamps of the trailing 1000 ms, so fps is their count, e.g. 60 frames
     * gives 60. It reports through __yodaBridge__.fpsUpdate at most about once per second and
     * reschedules only while recording is true.
     */
    String FPS_METER_JS = "const times = [];\n" +
            "let fps;\n" +
            "let lastTime = 0;\n" +
            "let recording = true;\n" +
            "\n" +
            "function refreshLoop() {\n" +
            "  window.requestAnimationFrame(() => {\n" +
            "    const now = performance.now();\n" +
            "    while (times.length > 0 && times[0] <= now - 1000) {\n" +
            "      times.shift();\n" +
            "    }\n" +
            "    times.push(now);\n" +
            "    fps = times.length;\n" +
            "    if (lastTime < now - 1000) {\n" +
            "    __yodaBridge__.fpsUpdate(fps);\n" +
            "    lastTime = now;\n" +
            "    }\n" +
            "    if (recording) {\n" +
            "    refreshLoop();\n" +
            "    }\n" +
            "  });\n" +
            "}\n" +
            "\n" +
            "refreshLoop();";
    /**
     * This only reaches the top-level recording flag when it runs in the same page scope as
     * FPS_METER_JS; the loop ends at the next frame callback.
     */
    String FPS_METER_STOP_JS = "recording = false";
    /**
     * Turns a script into a javascript: URL, e.g. javascript:recording = false.
     */
    String JAVA_SCRIPT_PROTOCOL = "javascript:%s";


    /**
     * Creates the store and setter only when one is missing or of the wrong type, so running it
     * again keeps stored data. Keys that are not non-empty strings are ignored.
     */
    String JS_FUNCTION_INJECT_COMMON_DATA = "if (!window.__yodaCommonDataObject__ ||\n" +
            "    typeof window.__yodaCommonDataObject__ !== \"object\" ||\n" +
            "    typeof window.__yodaInjectWebviewCommonData__ !== \"function\") {\n" +
            "    window.__yodaCommonDataObject__ = {};\n" +
            "    window.__yodaInjectWebviewCommonData__ = function(dataKey, dataValue) {\n" +
            "        var isvalid = typeof dataKey === \"string\" && dataKey.length != 0;\n" +
            "        if (isvalid) {\n" +
            "            window.__yodaCommonDataObject__[dataKey] = dataValue;\n" +
            "        }\n" +
            "    };\n" +
            "}";
    /**
     * Unlike the other calls here, it has no typeof guard, so the page must already define this
     * function. The argument is passed as a quoted string.
     */
    String JS_NOTIFY_SAMPLE_DATA_CHANGE = "window.updateYodaSampleRateWithParams('%s')";

    /**
     * Inserts the script as the first child of head with async off. If insertion throws, it
     * retries once on DOMContentLoaded; the non-empty env tag stops further retries.
     */
    String INJECT_JS_URL = "function __yoda_add_script__(src, env = '') {\n" +
            "  var s = document.createElement('script');\n" +
            "  s.src = src;\n" +
            "  s.async = false;\n" +
            "  try {\n" +
            "    document.head.insertBefore(s, document.head.children[0]);\n" +
            "    console.info(env + '__yoda_add_script__ ok:', src);\n" +
            "  } catch (error) {\n" +
            "    console.error(env + '__yoda_add_script__ error:', error);\n" +
            "    !env && document.addEventListener(\"DOMContentLoaded\", function () { __yoda_add_script__(src, 'DOMContentLoaded') });\n" +
            "  }\n" +
            "}\n" +
            "__yoda_add_script__('%s');";
    String YODA_WEB_INJECT_JSERROR_CHECK_WHITE_LIST = "yoda_web_inject_jserror";
    /**
     * Immutable map with one entry, from the switch name to the error-report script.
     */
    Map<String, String> PRELOAD_FILE_DEFAULT = Collections.singletonMap(YODA_WEB_INJECT_JSERROR_CHECK_WHITE_LIST, ERROR_REPORT_JS);

}
