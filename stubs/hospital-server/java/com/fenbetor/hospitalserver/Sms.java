// The SMS gateway of the hospital server stand-in: texts go to its log and to sms.log; their codes are kept for a run to read.
package com.fenbetor.hospitalserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sms {

    /** A text sent to a phone and the verification code it carries. */
    public static class Text {
        public final String phone;
        public final String code;

        Text(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private static final List<Text> SENT = new ArrayList<>();

    static synchronized void send(String phone, String text, String code) {
        SENT.add(new Text(phone, code));
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " SMS to " + phone + ": " + text;
        HospitalServer.log(line);
        File file = logFile();
        if (file != null) {
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(line + "\n");
            } catch (IOException e) {
                HospitalServer.log("cannot write " + file + ": " + e.getMessage());
            }
        }
    }

    /** The code carried by the last text sent to the phone, or null. */
    public static synchronized String lastCode(String phone) {
        Text t = last(phone);
        return t == null ? null : t.code;
    }

    static synchronized void clear() {
        SENT.clear();
    }

    private static Text last(String phone) {
        for (int i = SENT.size() - 1; i >= 0; i--) {
            if (SENT.get(i).phone.equals(phone)) {
                return SENT.get(i);
            }
        }
        return null;
    }

    /** -Dhospital.server.smsLog=path, else stubs/hospital-server/sms.log when run from the project root. */
    static File logFile() {
        String path = System.getProperty("hospital.server.smsLog");
        if (path != null) {
            return new File(path);
        }
        File dir = new File("stubs/hospital-server");
        return dir.isDirectory() ? new File(dir, "sms.log") : null;
    }
}
