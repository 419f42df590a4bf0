package free.download.allvideodownloader.privatebrowser.proxy;

/**
 * Marks the object that receives a proxy switch outcome. ProxyCallbackTask only stores it and hands
 * it back to ProxyAdListener, so the type carries no methods of its own.
 */
public interface ProxyInterface {
}
