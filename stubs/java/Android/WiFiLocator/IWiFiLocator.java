/*
 * Stand-in for Android.WiFiLocator.IWiFiLocator, the Java face of a native WiFi fingerprint
 * locator that is absent here. Plain Java, no native code. It answers from the fingerprint file
 * it is given (db): text lines "floor x y mac level [mac level ...]" (macs without colons, levels
 * in dBm; "#" starts a comment). The fix is the fingerprint sharing the most access points with
 * the scan, then the nearest in signal levels: out = {floor, x, y, shared access points}.
 * No file, a wrong handle or no shared access point: no fix (false).
 */
package Android.WiFiLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class IWiFiLocator {

	private static final int HANDLE = 1;

	public static int Initialize() {
		return HANDLE;
	}

	public static boolean LocateByWiFi(int handle, String db, int[] levels, String[] macs, int count, int[] out) {
		if (handle != HANDLE || db == null || !new File(db).isFile()) {
			return false;
		}
		int n = Math.min(count, Math.min(levels.length, macs.length));
		int bestShared = 0;
		double bestDistance = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(db));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = line.trim().split("\\s+");
					if (f.length < 5 || f[0].startsWith("#")) {
						continue;
					}
					int shared = 0;
					double sum = 0;
					for (int k = 3; k + 1 < f.length; k += 2) {
						for (int i = 0; i < n; i++) {
							if (f[k].equalsIgnoreCase(macs[i])) {
								double d = Integer.parseInt(f[k + 1]) - levels[i];
								sum += d * d;
								shared++;
							}
						}
					}
					double distance = shared == 0 ? 0 : Math.sqrt(sum / shared);
					if (shared > bestShared || (shared > 0 && shared == bestShared && distance < bestDistance)) {
						bestShared = shared;
						bestDistance = distance;
						out[0] = Integer.parseInt(f[0]);
						out[1] = Integer.parseInt(f[1]);
						out[2] = Integer.parseInt(f[2]);
						out[3] = shared;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return false;
		}
		return bestShared > 0;
	}
}
