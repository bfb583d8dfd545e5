/*
 * Supplies the battery border and content colors and the screen density.
 */
package com.kuaishou.athena.reader_core.config;

public
interface IReadConfig {

    int getBatteyBorderColor();

    int getBatteyContentColor();

    float getScreenDensity();

}
