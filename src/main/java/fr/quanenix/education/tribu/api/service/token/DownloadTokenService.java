package fr.quanenix.education.tribu.api.service.token;

/**
 * Token store kept only in tokenCache: getInCache returns null for a key never put or already
 * removed.
 */
public interface DownloadTokenService {

    /**
     * Supprime un token de la liste db cache
     *
     * @param token
     */
    void removeFromCache(final String token);

    /**
     * Récupère un element dans le cache
     *
     * @param token clé de recherche
     * @return l'objet s'il existe
     */
    DownloadToken getInCache(final String token);

    /**
     * Met un element dans le cache et le retourne
     *
     * @param tokenObject objet à mettre dans le cache
     * @return objet
     */
    DownloadToken putInCache(final DownloadToken tokenObject);

}
