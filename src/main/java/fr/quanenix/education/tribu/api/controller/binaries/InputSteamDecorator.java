/*
 * Base for streams wrapping another InputStream: keeps the wrapped stream, exposes it to
 * subclasses through getInputStream, and closes it when the wrapper closes.
 */
package fr.quanenix.education.tribu.api.controller.binaries;

import java.io.IOException;
import java.io.InputStream;

public abstract class InputSteamDecorator extends InputStream {
	
	private final InputStream inputStream;

	public InputSteamDecorator(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void close() throws IOException {
		inputStream.close();
		super.close();
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
