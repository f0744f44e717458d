package com.prirara;

import android.util.Log;

import com.prirara.msg.boot.daemon.AbsDaemonService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Logs each line the shell process prints, until end of stream or an exit line.
 */
public class ShellOutputReader extends Thread {

    final AbsDaemonService service;
    final BufferedReader reader;
    final BufferedWriter writer;
    final Process process;

    public ShellOutputReader(AbsDaemonService service, BufferedReader reader, BufferedWriter writer, Process process) {
        this.service = service;
        this.reader = reader;
        this.writer = writer;
        this.process = process;
    }

    @Override
    public void run() {
        BootLog.e(AbsDaemonService.getTag(), "[SHELL OUTPUT] run");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                BootLog.e(AbsDaemonService.getTag(), "[SHELL OUTPUT] " + line);

                // An exit line closes the command writer and destroys the process; close failures
                // are ignored so that shutdown still completes.
                if ("exit".equals(line)) {
                    BootLog.e(AbsDaemonService.getTag(), "[SHELL OUTPUT] execCommand end");

                    try {
                        writer.close();
                    } catch (Exception ignored) {
                    }

                    try {
                        process.destroy();
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        } catch (IOException e) {
            BootLog.e(AbsDaemonService.getTag(), Log.getStackTraceString(e));
        } finally {
            // The reader is closed on every exit path, including read errors.
            try {
                reader.close();
                BootLog.e(AbsDaemonService.getTag(), "[SHELL OUTPUT] reader close");
            } catch (Exception ignored) {
            }
        }
    }
}
