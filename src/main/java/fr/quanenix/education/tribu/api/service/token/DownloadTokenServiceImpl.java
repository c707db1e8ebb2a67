/*
 * Spring's cache annotations do the work: putInCache stores each token object in "tokenCache"
 * under its token string, getInCache reads it back, and removeFromCache evicts it.
 */
package fr.quanenix.education.tribu.api.service.token;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class DownloadTokenServiceImpl implements DownloadTokenService {

    @Override
    @CachePut(value = "tokenCache", key = "#tokenObject.token")
    public DownloadToken putInCache(final DownloadToken tokenObject) {
        // @CachePut caches this return value, so returning the argument unchanged is what gets
        // stored.
        return tokenObject;
    }

    @Override
    @Cacheable("tokenCache")
    public DownloadToken getInCache(final String token) {
        // Only reached on a cache miss: no token is known for this key
        return null;
    }

    /**
     * With no explicit key, the single token parameter becomes the key, matching the one
     * putInCache uses.
     */
    @CacheEvict(value = "tokenCache")
    @Override
    public void removeFromCache(final String token) {
    }

}
