package izm.software.lgshazirliksorubankasi;

import android.widget.ListView;

import org.junit.Test;

import models.Category;

/** The start: the stand-in service, then SplashScreen as Android would launch it; prints the screen reached. */
public class Start extends AppTest {

    /**
     * This test prints rather than asserts. The output shows the guest user id and the category
     * titles on the screen reached.
     */
    @Test
    public void run() {
        Home home = start();
        ListView list = home.findViewById(R.id.lv);
        StringBuilder screen = new StringBuilder("Home (guest ").append(SplashScreen.userId).append("), categories:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            screen.append("\n  ").append(((Category) list.getAdapter().getItem(i)).title);
        }
        System.out.println(screen);
    }
}
