package fr.quanenix.education.tribu.api.controller.binaries;

import java.io.IOException;
import java.io.InputStream;

/**
 * Limits how many bytes can be read through read(). Once the count runs out, it reports end of
 * stream.
 */
public class ConstrainedInputStream extends InputSteamDecorator {

    private long length;

    public ConstrainedInputStream(InputStream inputStream, long length) {
        super(inputStream);
        this.length = length;
    }

	@Override
	public int read() throws IOException {
		int result;
		// Post-decrement: with length 3, three reads reach the wrapped stream and the fourth
		// returns -1.
		if (length-- > 0) {
			result = getInputStream().read();
		} else {
			result = -1;
		}
		return result;
	}

	// skipped bytes are read through read(); compensate so they do not count against the limit
	@Override
	public long skip(long n) throws IOException {
		length += n;
		return super.skip(n);
	}
}
