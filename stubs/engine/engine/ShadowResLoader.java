/*
 * Stand-in for ResLoader's native half, registered as a Robolectric shadow in
 * robolectric.properties. The engine reads length bytes at offset from the descriptor; so does
 * this, and it keeps those bytes as text.
 */
package engine;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minolio.fishparty.ResLoader")
public class ShadowResLoader {
	@Implementation
	protected static void nativeInit() {
		Engine.record("nativeInit");
	}

	@Implementation
	protected static void NativeOnLoadResource(FileDescriptor descriptor, int offset, int length) {
		ByteBuffer data = ByteBuffer.allocate(length);
		// The channel is not closed: the descriptor belongs to the caller.
		FileChannel channel = new FileInputStream(descriptor).getChannel();
		try {
			while (data.hasRemaining() && channel.read(data, offset + data.position()) > 0) {
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Engine.record("NativeOnLoadResource " + new String(data.array(), 0, data.position(), StandardCharsets.UTF_8));
	}
}
