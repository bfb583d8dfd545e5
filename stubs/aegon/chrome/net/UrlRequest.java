package aegon.chrome.net;

/** Stand-in for the network engine's Cronet request type; no request is made through it here. */
public abstract class UrlRequest {}
