/*
 * Each test writes a small text map into a fresh temporary folder and opens an engine handle on
 * it. It then checks the engine's answers through INavi's static calls: map view geometry and hit
 * tests, routing over linked nodes floor by floor, and choosing a position from several fixes.
 */
package Android.Navi;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import Android.Navi.Public.JNIBuildingInfo;
import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;
import Android.Navi.Public.JNIPoint;
import Android.Navi.Public.JNIRect;
import Android.Navi.Public.JNIRoute;
import Android.Navi.Public.JNIRouteItem;
import Android.Navi.Public.JNISize;

/**
 * The native engine's rules that the map jobs rest on, through INavi and libInDoor (the stand-in
 * built from stubs/native/InDoor.c).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class INaviTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Two floors joined by a lift; shop 5 has no way to it. */
	private int engine() throws Exception {
		// One record per line, with fields split by bars. Node fields, as the asserts read them,
		// are building, node id, floor, x and y, with 100 units to a metre. A link joins two
		// building and node pairs, so nodes 1 to 4 form a chain and node 5 stands alone.
		String map = "version|2.1\n"
				+ "building|7|plaza|419430400|84787200|1|广场|Plaza|guangchang|1 Road\n"
				+ "floor|7|1|F1\nfloor|7|2|F2\n"
				+ "shape|7|419430400,84787200|419440000,84787200|419440000,84780000\n"
				+ "node|7|1|1|0|0|1|16|0|Shop A|F1-01\n"
				+ "node|7|2|1|1000|0|0|0|0|Lift|\nnode|7|3|2|1000|0|0|0|0|Lift|\n"
				+ "node|7|4|2|1000|2000|1|16|0|Shop B|F2-01\n"
				+ "node|7|5|2|0|2000|1|32|0|Shop C|F2-02\n"
				+ "link|7|1|7|2\nlink|7|2|7|3\nlink|7|3|7|4\n";
		FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "buildings"));
		out.write(map.getBytes("UTF-8"));
		out.close();
		// The returned handle goes to every later call.
		int h = INavi.Initialize(dir.getRoot().getPath() + "/");
		INavi.InitPOI(h, dir.getRoot().getPath() + "/");
		INavi.SetDisplayMetrics(h, 160, 1);
		return h;
	}

	/**
	 * Builds a start or destination node from a query result's coordinates, id, floor and building
	 * name.
	 */
	private static JNINode node(JNIPOIInfo poi) {
		JNINode node = new JNINode();
		node.coord = poi.indoorCoord;
		node.outdoorCoord = poi.outdoorCoord;
		node.nNodeID = poi.uiNodeID;
		node.sLevel = poi.sLevel;
		node.strSqlite = poi.strSqlite;
		return node;
	}

	/**
	 * Renders a route item as building, floor, each point and the length, for example plaza F1:
	 * 0,0 1000,0 10m.
	 */
	private static String points(JNIRouteItem item) {
		StringBuilder s = new StringBuilder(item.strBuilding + " F" + item.nFloor + ":");
		for (int i = 0; i < item.arrayPt.coordList.size(); i++) {
			s.append(" ").append(item.arrayPt.coordList.get(i).nXLongitude).append(",")
					.append(item.arrayPt.coordList.get(i).nYLatitude);
		}
		return s.append(" ").append(item.uiRouteLength).append("m").toString();
	}

	@Test
	public void viewStateAccumulatesAndHitTestFollowsIt() throws Exception {
		int h = engine();
		INavi.InitMap(h, 7, "plaza", 2);
		INavi.Resize(h, 400, 400);
		// Floor 2 spans 10 x 20 m: scale 1 fits it into the 400 px view.
		JNIRect rect = INavi.GetMapRect(h);
		// Twenty metres of height fill 400 px, so 20 px a metre; the 200 px width is centred,
		// running from 100 to 300.
		assertEquals("100,0 300,400", rect.ptLeftTop.nX + "," + rect.ptLeftTop.nY + " "
				+ rect.ptRightBottom.nX + "," + rect.ptRightBottom.nY);
		JNINode hit = new JNINode();
		// Shop B at 10, 20 m lands at 300, 400 px, so a tap 10 px off in each direction still
		// finds it, while the empty centre returns -1.
		assertEquals(0, INavi.GetNodeEx(h, new JNIPoint(290, 390), hit));
		assertEquals(4 + " plaza", hit.nNodeID + " " + hit.strSqlite);
		assertEquals(-1, INavi.GetNodeEx(h, new JNIPoint(200, 200), new JNINode()));

		// Scale multiplies (kept within the engine's 4), Translate and Rotate add.
		INavi.Scale(h, 2f);
		INavi.Scale(h, 3f);
		INavi.Translate(h, 10, -5);
		INavi.Translate(h, 10, -5);
		INavi.Rotate(h, 350);
		INavi.Rotate(h, 20);
		JNISize t = INavi.GetTranslation(h);
		// 2 times 3 is 6, held at 4; 350 plus 20 degrees reads back as 10, so rotation wraps at
		// 360.
		assertEquals("4.0 20,-10 10", INavi.GetScale(h) + " " + t.nWidth + "," + t.nHeight + " "
				+ Math.round(INavi.GetRotation(h)));
	}

	@Test
	public void routeRunsOverTheMapsWaysFloorByFloor() throws Exception {
		int h = engine();
		assertEquals("2.1", INavi.GetDataVersion(h, dir.getRoot().getPath() + "/buildings"));
		JNIBuildingInfo plaza = INavi.GetDistrictBuildings(h).buildingInfList.get(0);
		assertEquals("7 F2 3", plaza.uiID + " " + plaza.floorStringArray[1] + " "
				+ plaza.listShapeCoords.coordList.size());

		// Nodes can be looked up by building id or by building name.
		INavi.SetStart(h, node(INavi.QueryNodeByID(h, 7, 1)));
		INavi.SetDest(h, node(INavi.QueryNodeByID(h, "plaza", 4)));
		assertEquals(0, INavi.RoutePlan(h));
		JNIRoute route = INavi.GetRouteInfo(h);
		// The route splits where the floor changes, one item per floor, and F1 runs 10 m from shop
		// A to the lift.
		assertEquals(2, route.itemList.size());
		assertEquals("plaza F1: 0,0 1000,0 10m", points(route.itemList.get(0)));
		assertEquals("plaza F2: 1000,0 1000,2000 24m", points(route.itemList.get(1)));

		// A new destination drops the route; no way leads to shop 5: the straight segment.
		INavi.SetDest(h, node(INavi.QueryNodeByID(h, 7, 5)));
		assertEquals(0, INavi.GetRouteInfo(h).itemList.size());
		// Planning still succeeds: F2 runs straight from the start's x, y to shop C.
		assertEquals(0, INavi.RoutePlan(h));
		route = INavi.GetRouteInfo(h);
		assertEquals("plaza F1: 0,0 0m", points(route.itemList.get(0)));
		assertEquals("plaza F2: 0,0 0,2000 24m", points(route.itemList.get(1)));
		assertEquals(-1, INavi.QueryNodeByID(h, 7, 9).uiNodeID);
	}

	@Test
	public void positionIsTheMostReliableFixAndStartsARouteWithNoStart() throws Exception {
		int h = engine();
		assertEquals(-1, INavi.GetPosition(h).nBuildingID);

		// An outdoor fix inside the building (no indoor coordinate) and a weaker indoor one.
		JNILocation gps = new JNILocation();
		gps.nBuildingID = 7;
		gps.nFloor = 1;
		gps.nReliableLevel = 3;
		gps.outdoorCoord = INavi.QueryNodeByID(h, 7, 2).outdoorCoord;
		JNILocation wifi = new JNILocation();
		wifi.nBuildingID = 7;
		wifi.nFloor = 2;
		wifi.nReliableLevel = 1;
		wifi.coord = INavi.QueryNodeByID(h, 7, 5).indoorCoord;
		// The level 3 fix wins even though it is listed second: the position is on floor 1 at the
		// lift's place, 10, 0 m, not at shop C on floor 2.
		INavi.SetPosition(h, new JNILocation[] { wifi, gps });
		JNILocation here = INavi.GetPosition(h);
		// The indoor coordinate comes from the outdoor one (to the centimetre's rounding).
		assertEquals("plaza 1 10,0", here.strSqlite + " " + here.nFloor + " "
				+ Math.round(here.coord.nXLongitude / 100.0) + "," + Math.round(here.coord.nYLatitude / 100.0));

		// This test never calls SetStart, so the route starts at the position, and its F2 leg
		// matches the one from the lift.
		INavi.SetDest(h, node(INavi.QueryNodeByID(h, 7, 4)));
		assertEquals(0, INavi.RoutePlan(h));
		JNIRoute route = INavi.GetRouteInfo(h);
		assertEquals(2, route.itemList.size());
		assertEquals("plaza F2: 1000,0 1000,2000 24m", points(route.itemList.get(1)));
	}
}
