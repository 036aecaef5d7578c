package com.quaranor.video.maker;

import android.util.Log;

import org.bytedeco.ffmpeg.ffmpeg;
import org.bytedeco.ffmpeg.ffprobe;
import org.bytedeco.javacpp.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg and ffprobe programs shipped in the org.bytedeco:ffmpeg package for this device.
 */
public class VideoEngine {

    /**
     * Runs ffmpeg with the given arguments, writing to output (overwritten). True only when the
     * program exits 0 and the output file exists; a failed run leaves no output behind.
     */
    public static boolean Run(List<String> args, File output) {
        List<String> command = new ArrayList<>(Arrays.asList(Loader.load(ffmpeg.class), "-y", "-loglevel", "error"));
        command.addAll(args);
        command.add(output.getAbsolutePath());
        boolean success = false;
        try {
            success = Execute(command).exit == 0 && output.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            output.delete();
        }
        return success;
    }

    /**
     * Length of a media file in seconds, as ffprobe reports it; -1 when it is not a media file.
     */
    public static double Duration(String path) {
        try {
            Result result = Execute(Arrays.asList(Loader.load(ffprobe.class), "-v", "error",
                    "-show_entries", "format=duration", "-of", "csv=p=0", path));
            return result.exit == 0 ? Double.parseDouble(result.output.trim()) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static class Result {
        int exit;
        String output;
    }

    private static Result Execute(List<String> command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
        }
        Result result = new Result();
        result.exit = process.waitFor();
        result.output = output.toString("UTF-8");
        if (result.exit != 0) {
            Log.e("VideoEngine", result.output);
        }
        return result;
    }
}
