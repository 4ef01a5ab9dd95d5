package com.velvivia.catchmyberry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ConfigServer;

/**
 * Starts the game and plays the script named by -Dscript: lines "wait MS", "tap X Y", "drag X1 Y1 X2 Y2", "back",
 * "shot FILE", "dump", with the config server replacement on 127.0.0.1. Run: mvn -q test -Dtest=Launch -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void play() throws Exception {
        new ConfigServer(new File("stubs/server/server.json"), ConfigServer.DEFAULT_PORT).start();
        final GameDriver game = GameDriver.start();
        for (final String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            final String[] w = line.trim().split("\\s+");
            switch (w[0]) {
            case "wait": game.waitMs(Long.parseLong(w[1])); break;
            case "tap": game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": game.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": game.back(); System.out.println(game.activity.isFinishing() ? "finished" : "running"); break;
            case "shot": game.shot(w[1]); break;
            case "dump": System.out.print(game.dump()); break;
            default: if (!w[0].isEmpty() && !w[0].startsWith("#")) throw new IllegalArgumentException(line);
            }
        }
    }
}
