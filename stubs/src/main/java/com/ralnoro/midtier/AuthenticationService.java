// Stand-in for the mid-tier's authentication service (server side of AuthenticationClient): users,
// their passwords, multi-factor tokens and the public-user flag come from the mid-tier's data file:
//   user.<id>.password=<password>   user.<id>.public=true
//   user.<id>.mfa=<provider>        user.<id>.token=<the token the user must give>
// With the provider "mfa-simple" the token is "sent" to the user at logon; with any other one the
// user first registers a device, confirming it with the token.
package com.ralnoro.midtier;

import com.ralnoro.svcs.security.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.util.SasPasswordString;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AuthenticationService implements AuthenticationServiceInterface {

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** A session: its user, and whether it still waits for the multi-factor token. */
    private static final class Session {
        final String user;
        volatile boolean pending;

        Session(String user, boolean pending) {
            this.user = user;
            this.pending = pending;
        }
    }

    private final Properties data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
    private final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    private final AtomicInteger ticketsIssued = new AtomicInteger();
    private final AtomicInteger tokensSent = new AtomicInteger();

    public AuthenticationService(Properties data) {
        this.data = data;
    }

    private String user(String id, String key) {
        return data.getProperty("user." + id + "." + key);
    }

    @Override
    public LogonResult logon(String userId, String password, boolean participateMfa) {
        String expected = userId == null ? null : user(userId, "password");
        if (expected == null || password == null || !expected.equals(SasPasswordString.decode(password)))
            throw new LogonFailureException(LogonFailureException.Status.BAD_REQUEST, "Invalid user id or password");
        String mfa = user(userId, "mfa");
        if (mfa != null && !participateMfa)
            throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED, "User " + userId + " must log on with multi-factor authentication");
        LogonResult r = new LogonResult();
        r.tgt = newSession(userId, mfa != null);
        r.userId = userId;
        r.publicUser = Boolean.parseBoolean(user(userId, "public"));
        r.mfaEnabled = mfa != null;
        r.mfaProvider = mfa;
        if ("mfa-simple".equals(mfa)) {
            // For the "mfa-simple" provider nothing is delivered here: the send is only counted in
            // tokensSent, and the token the user must give stays the fixed user.<id>.token value
            // from the data file.
            tokensSent.incrementAndGet();
        } else if (mfa != null) {
            r.deviceName = devices.get(userId);
            r.needToRegister = r.deviceName == null;
            if (r.needToRegister) {
                // The secret key and scratch codes are random and kept nowhere, and registerDevice
                // checks only the fixed user.<id>.token value. A code an authenticator app derives
                // from this secret is therefore accepted only if it equals that value.
                r.secretKey = code(BASE32, 16);
                r.scratchCodes = new String[] { code("0123456789", 8), code("0123456789", 8), code("0123456789", 8) };
                r.qrCode = picture(r.secretKey);
            }
        }
        return r;
    }

    private Session session(String tgt) {
        Session s = tgt == null ? null : sessions.get(tgt);
        if (s == null)
            throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED, "No such session");
        return s;
    }

    private void checkToken(Session s, String token) {
        if (token == null || !token.equals(user(s.user, "token")))
            throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED, "The token is not valid");
    }

    @Override
    public void validateMFAToken(String tgt, String token) {
        Session s = session(tgt);
        checkToken(s, token);
        s.pending = false;
    }

    @Override
    public void resendMFAToken(String tgt) {
        session(tgt);
        // This only counts the request. No new token is made or delivered, so the fixed token from
        // the data file is still the one to give.
        tokensSent.incrementAndGet();
    }

    @Override
    public void registerDevice(String tgt, String deviceName, String confirmationCode) {
        Session s = session(tgt);
        checkToken(s, confirmationCode);
        if (deviceName == null || deviceName.trim().isEmpty())
            throw new LogonFailureException(LogonFailureException.Status.BAD_REQUEST, "A device name is needed");
        devices.put(s.user, deviceName.trim());
    }

    @Override
    public String acquireTicket(String tgt, String service) {
        Session s = session(tgt);
        if (s.pending)
            throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED, "The session waits for its multi-factor token");
        String ticket = "ST-" + UUID.randomUUID();
        tickets.put(ticket, s.user);
        ticketsIssued.incrementAndGet();
        return ticket;
    }

    @Override
    public void logout(String tgt) {
        sessions.remove(tgt);
    }

    /** Starts a session for a user and returns its ticket-granting ticket. */
    String newSession(String user, boolean pending) {
        String tgt = "TGT-" + UUID.randomUUID();
        sessions.put(tgt, new Session(user, pending));
        return tgt;
    }

    /** Takes a service ticket (each is good once) and returns its user. */
    String validateTicket(String ticket) {
        String user = tickets.remove(ticket);
        if (user == null)
            throw new LogonFailureException(LogonFailureException.Status.UNAUTHORIZED, "Invalid service ticket");
        return user;
    }

    public boolean isSessionActive(String tgt) {
        return tgt != null && sessions.containsKey(tgt);
    }

    public int getTicketsIssued() {
        return ticketsIssued.get();
    }

    public int getTokensSent() {
        return tokensSent.get();
    }

    private String code(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    /** A 21x21-module black-and-white PNG drawn from the secret's hash (a picture, not a real QR code), in Base64. */
    private static String picture(String secret) {
        try {
            byte[] bits = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
            BufferedImage img = new BufferedImage(21 * 6, 21 * 6, BufferedImage.TYPE_BYTE_BINARY);
            for (int m = 0; m < 21 * 21; m++) {
                boolean dark = ((bits[(m / 8) % bits.length] >> (m % 8)) & 1) == 1;
                for (int p = 0; p < 36; p++)
                    img.setRGB((m % 21) * 6 + p % 6, (m / 21) * 6 + p / 6, dark ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException | java.security.NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
