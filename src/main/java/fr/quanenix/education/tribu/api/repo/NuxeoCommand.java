package fr.quanenix.education.tribu.api.repo;

import org.nuxeo.ecm.automation.client.Session;

/**
 * 
 * This declares method 'execute' on a Nuxeo Session, and
 * a method 'getId' for caching.
 * 
 *
 */
public interface NuxeoCommand {
	
	public Object execute(Session nuxeoSession) throws RepositoryException;
	
	/**
	 * Used as a cache key, so it must differ whenever the command's result would differ.
	 */
	public String getId();

}
