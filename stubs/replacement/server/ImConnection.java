package replacement.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement server: one client connection of the IM socket, the server's side of the framing.
 * A frame is a u32 big-endian length of what follows and a u8 packet type. Type 1 (client to
 * server) carries the client's new 32-byte share key. Type 0 carries a u8 mode, the 32-byte
 * header in the clear (u16 version, service, command, seq, then three u64) and the protobuf body,
 * AES/CBC/PKCS5 under the share key with a 16-byte IV first unless mode is 0. Types 4, 5 and 7
 * are bare error frames (5: the server could not decrypt the client's packet).
 */
class ImConnection implements Runnable {
    private static final SecureRandom random = new SecureRandom();
    private final Socket socket;
    private final ImServer server;
    private final DataOutputStream out;
    /**
     * The share key of this connection, null until the client sends or proves one.
     */
    volatile byte[] key;
    /**
     * The logged-in user, 0 before login.
     */
    volatile long userId;
    volatile String deviceName = "";

    ImConnection(Socket socket, ImServer server) throws IOException {
        this.socket = socket;
        this.server = server;
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    @Override
    public void run() {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame[0] == 1) {
                    key = Arrays.copyOfRange(frame, 1, frame.length);
                } else if (frame[0] == 0) {
                    ByteBuffer header = ByteBuffer.wrap(frame, 2, 32);
                    header.getShort();
                    int service = header.getShort();
                    int command = header.getShort();
                    int seq = header.getShort();
                    byte[] body = Arrays.copyOfRange(frame, 34, frame.length);
                    if (frame[1] != 0) {
                        body = key == null ? null : crypt(Cipher.DECRYPT_MODE, key, body);
                        if (body == null) {
                            sendErrorFrame(5);
                            continue;
                        }
                    }
                    server.onPacket(this, service, command, seq, body);
                }
            }
        } catch (IOException e) {
            // closed
        } finally {
            close();
            server.onClosed(this);
        }
    }

    /**
     * A data packet, encrypted once the connection has a share key.
     */
    synchronized void send(int service, int command, int seq, byte[] body) {
        byte[] payload = key == null ? body : crypt(Cipher.ENCRYPT_MODE, key, body);
        ByteBuffer frame = ByteBuffer.allocate(4 + 2 + 32 + payload.length);
        frame.putInt(2 + 32 + payload.length).put((byte) 0).put((byte) (key == null ? 0 : 3));
        frame.putShort((short) 9012).putShort((short) service).putShort((short) command).putShort((short) seq);
        frame.putLong(0).putLong(0).putLong(0x30).put(payload);
        write(frame.array());
    }

    synchronized void sendErrorFrame(int type) {
        write(ByteBuffer.allocate(5).putInt(1).put((byte) type).array());
    }

    private void write(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** AES/CBC/PKCS5 with the IV first, as the app's JniManager does; null when the data or key does not fit. */
    static byte[] crypt(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(data);
                return ByteBuffer.allocate(16 + sealed.length).put(iv).put(sealed).array();
            }
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
