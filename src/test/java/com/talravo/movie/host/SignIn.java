package com.talravo.movie.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The user's part of signing in: the phone number typed on the sign-in screen, and the SMS code that
 * the server stand-in wrote to its log (target/server.log) in place of sending it.
 */
public final class SignIn {

    private SignIn() {
    }

    /** The last SMS code the server stand-in wrote to its log for this phone. */
    public static String codeFromLog(String number) {
        String code = null;
        try {
            for (String line : Files.readAllLines(Paths.get("target/server.log"), StandardCharsets.UTF_8)) {
                if (line.startsWith("SMS code for " + number + ": ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return code;
    }

    /** Signs in on the sign-in screen shown with the phone and the code from the stand-in's log. */
    public static Phone signIn(Phone phone, String number) {
        phone.settle(1000);
        phone.type("login_phone_edit", number);
        phone.tap("login_get_code_btn");
        phone.settle(1500);
        phone.type("login_code_edit", codeFromLog(number));
        phone.tap("login_submit_btn");
        phone.settle(2000);
        return phone;
    }
}
