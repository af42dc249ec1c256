package com.talravo.movie.host;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): with the server stand-in that TestMyApplication starts and points
 * the app at, it opens the manifest's launcher activity and performs the steps of -Dsteps, separated by ';':
 * tap:ID, type:ID=TEXT, sms:ID=PHONE (types the last SMS code the stand-in logged for PHONE), row:ID=N,
 * touch:ID=X,Y[,X,Y...], text:TEXT, web:PHONE, back, home, launch, wait[:MS]. After each step it prints the current activity,
 * the texts shown, the activities opened during the step, the intents handed to other apps and the newest toast shown since the step before, and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.launchApp();
        phone.settle(1000);
        report(phone, 0, "start");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] parts = step.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "tap":
                    phone.tap(arg);
                    break;
                case "type":
                    phone.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "sms":
                    phone.type(arg.substring(0, arg.indexOf('=')), SignIn.codeFromLog(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "row":
                    phone.row(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "touch":
                    String[] points = arg.substring(arg.indexOf('=') + 1).split(",");
                    float[] path = new float[points.length];
                    for (int i = 0; i < points.length; i++) {
                        path[i] = Float.parseFloat(points[i]);
                    }
                    phone.touch(arg.substring(0, arg.indexOf('=')), path);
                    break;
                case "text":
                    phone.text(arg);
                    break;
                case "web":
                    phone.web(arg);
                    break;
                case "home":
                    phone.home();
                    break;
                case "launch":
                    phone.launchApp();
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.settle(arg.isEmpty() ? 3000 : Long.parseLong(arg));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            report(phone, ++n, step);
        }
    }

    private int toasts;

    private void report(Phone phone, int n, String step) throws Exception {
        if (phone.current() == null) {
            System.out.println("== " + n + " " + step + " -> the app is closed (the home screen)");
            return;
        }
        File png = new File(String.format("target/screens/%02d.png", n));
        phone.screenshot(png);
        List<String> texts = phone.visibleTexts();
        System.out.println("== " + n + " " + step + " -> " + phone.current().getClass().getSimpleName() + " (" + png + ")");
        System.out.println("   " + String.join(" | ", texts));
        List<String> opened = phone.opened();
        if (!opened.isEmpty()) {
            System.out.println("   opened: " + String.join(", ", opened));
        }
        List<String> handedOff = phone.handedOff();
        if (!handedOff.isEmpty()) {
            System.out.println("   handed to another app: " + String.join(", ", handedOff));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: \"" + Phone.toast() + "\"");
        }
    }
}
