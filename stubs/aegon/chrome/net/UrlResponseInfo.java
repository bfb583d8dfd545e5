package aegon.chrome.net;

/** Stand-in for the network engine's Cronet response info; no request is made through it here. */
public abstract class UrlResponseInfo {}
