/*
 * Empty final class with no fields or methods, so an instance carries only its type.
 */
package com.kuaishou.novel.read.business.footer;

public final class FooterDataEvent {
}
