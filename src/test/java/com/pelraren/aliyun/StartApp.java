package com.pelraren.aliyun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: `mvn -B -ntp test -Dtest=StartApp` starts the app in its host as a new user would
 * (launcher intent to SplashActivity), prints the screen it reaches and writes it to start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        File png = new File(System.getProperty("user.dir"), "start.png");
        System.out.println(host.describe(png));
        System.out.println("Picture: " + png);
    }
}
