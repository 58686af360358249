// Stands in for a person holding the phone: runs the script named by -Dscript, one step a line
// (wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, back, type TEXT, click ID, show). Not a test: its name keeps
// it out of a plain `mvn test`.
package com.galdalia.birdlegend.device;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class Driver {

	@Test
	public void run() throws IOException {
		String script = System.getProperty("script");
		if (script == null)
			return;
		Phone phone = new Phone();
		for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+", 2);
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			if (w[0].equals("wait")) {
				phone.frames(Float.parseFloat(a[0]));
			} else if (w[0].equals("tap")) {
				phone.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			} else if (w[0].equals("drag")) {
				phone.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
			} else if (w[0].equals("back")) {
				phone.back();
			} else if (w[0].equals("type")) {
				phone.type(w[1]);
			} else if (w[0].equals("click")) {
				phone.click(a[0]);
			} else if (w[0].equals("show")) {
				System.out.print(phone.show());
			} else if (w[0].length() > 0 && !w[0].startsWith("#")) {
				throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.flush();
		}
	}
}
