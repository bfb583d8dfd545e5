package com.kuaishou.krn.delegate;

/**
 * What a page's owner sets on its container for the page's {@link KrnDelegate}; the container
 * keeps it for the delegate it makes.
 */
public class KrnDelegateConfig {
}
