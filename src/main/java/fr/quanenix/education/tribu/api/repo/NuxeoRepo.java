package fr.quanenix.education.tribu.api.repo;

/**
 * Runs a NuxeoCommand for the given user and returns the command's result.
 */
public interface NuxeoRepo {

	public Object executeCommand(String authentifiedUser, NuxeoCommand command) throws RepositoryException;
}
