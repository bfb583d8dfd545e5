/*
 * Lists four environment names as plain enum constants with no attached data.
 */
package com.kuaishou.krn.env

enum class KrnDevEnv() {
    online,
    pre,
    test,
    staging,
}
