/*
 * Stands in for libInDoor, the native indoor map engine and renderer behind Android.Navi.INavi
 * (System.loadLibrary("InDoor")). Plain C against the JDK's jni.h; built by the pom into
 * target/native/libInDoor.so. It renders nothing (InitGL, Render and UnInitGL draw no pixels):
 * it keeps the state that the setters give and answers the getters from it, and it answers the
 * map questions (buildings, floors, POIs, nodes, routes) from the district's map file.
 *
 * Map file: "buildings" in the district directory that InitPOI is given (GetDataVersion is given
 * the file's path itself). UTF-8 text, one record a line, fields separated by '|'; blank lines
 * and lines starting with '#' are skipped.
 *
 *   version|<data version>
 *   building|<id>|<dir>|<lon>|<lat>|<type>|<Chinese name>|<English name>|<pinyin>|<address>
 *   floor|<building id>|<level>|<name>                  one line a floor, in floorArray order
 *   shape|<building id>|<lon>,<lat>|<lon>,<lat>|...     the building's outline
 *   node|<building id>|<id>|<level>|<x>|<y>|<type>|<shop type>|<shop type 2>|<name>|<address>
 *   link|<building id>|<node id>|<building id>|<node id>    a walkable way, both directions
 *
 * lon/lat are the app's integers: degrees * 3686400. <dir> is the building's name in the engine
 * (JNIBuildingInfo.strBuildingDir, JNINode.strSqlite, JNIPOIInfo.strSqlite); a <dir> that starts
 * with "./" names a path in the map file's directory and is given out as that full path (the app
 * finds the building's files next to it, e.g. the WiFi fingerprints <dir>_WFP). Indoor x/y are in
 * centimetres from the building's origin, which lies at the building's lon/lat; x grows east, y
 * grows south. Node ids are 1 and up, unique within a building. Node type is JNINode's: 0 plain
 * way point, 1 POI, 2 WiFi spot. Building id 0 marks an outdoor node: its level is 0 and its x/y
 * fields hold lon/lat. A link between two floors is a stair or lift; a link between buildings or
 * to an outdoor node is an outdoor way. A door links to the outdoor node at its place: an outdoor
 * route item (building "") starts and ends at outdoor nodes, the ids the app looks up outdoors.
 *
 * Screen model: scale 1.0 fits the loaded floor (the bounding box of its nodes) into the view
 * (Resize) less the margins (SetMargin); Scale multiplies, Translate adds pixels, Rotate adds
 * degrees, SetDirecition sets the degrees. GetMapRect, GetNode* and the hit tests use this model.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define MIN_SCALE 0.5f
#define MAX_SCALE 4.0f
#define FLOOR_HEIGHT_M 4.0	/* walking cost of one floor up or down */
#define QUERY_RADIUS_M 10.0	/* QueryNodeByCoord finds a node this close */
#define COORD_SCALE 3686400.0	/* app integer units per degree */
#define METRES_PER_DEGREE 111320.0

typedef struct {
	int id, lon, lat, type;
	char *dir, *chn, *eng, *pinyin, *addr;
	int nfloor;
	int *levels;
	char **floorNames;
	int nshape;
	int *shape;	/* lon, lat pairs */
} Building;

typedef struct {
	int building, id, level, x, y, type, shop, shop2;	/* building: its id, 0 outdoor */
	char *name, *addr;
} MapNode;

/* A JNINode kept by value. */
typedef struct {
	int set, hasCoord, x, y, hasOut, lon, lat, id, level, type;
	char *sqlite;
} NodeRef;

/* A JNILocation kept by value. */
typedef struct {
	int set, type, hasCoord, x, y, hasOut, lon, lat, circle, building, floor, reliable;
	long long stamp;
	char *sqlite;
} Loc;

typedef struct {
	int floor, type, startId, destId, length, npt;
	char *building;
	int *pt;	/* x, y (indoor) or lon, lat (outdoor) pairs */
} RouteItem;

typedef struct {
	char *root;
	float xdpi, ydpi;
	/* district data (InitPOI) */
	char *version;
	Building *b;
	int nb;
	MapNode *n;
	int nn;
	int *link;	/* node index pairs */
	int nlink;
	/* map view */
	int mapId, floor, mapLoaded;
	char *mapDir;
	int width, height, gl, dirty, dragging, elements;
	float scale, rotation, tx, ty, marginX, marginY;
	/* nodes */
	NodeRef sel, start, dest;
	NodeRef *active;
	int nactive, hlId, hlType, hlOn;
	/* route */
	RouteItem *route;
	int nroute, routeIndex;
	/* position */
	Loc pos;
} Engine;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Engine **engines;
static int nengines;

/* ---------- small helpers ---------- */

static char *dup(const char *s) {
	char *r;
	if (s == NULL)
		return NULL;
	r = malloc(strlen(s) + 1);
	strcpy(r, s);
	return r;
}

static int same(const char *a, const char *b) {
	return a != NULL && b != NULL && strcmp(a, b) == 0;
}

static Engine *get(int h) {
	return h >= 0 && h < nengines ? engines[h] : NULL;
}

static double outdoorMetres(double lon1, double lat1, double lon2, double lat2) {
	double k = cos((lat1 + lat2) / 2 / COORD_SCALE * M_PI / 180);
	double dx = (lon2 - lon1) / COORD_SCALE * METRES_PER_DEGREE * k;
	double dy = (lat2 - lat1) / COORD_SCALE * METRES_PER_DEGREE;
	return sqrt(dx * dx + dy * dy);
}

static int findBuilding(Engine *e, int id) {
	int i;
	for (i = 0; i < e->nb; i++)
		if (e->b[i].id == id)
			return i;
	return -1;
}

static int findBuildingDir(Engine *e, const char *dir) {
	int i;
	for (i = 0; i < e->nb; i++)
		if (same(e->b[i].dir, dir))
			return i;
	return -1;
}

static int findNode(Engine *e, int building, int id) {
	int i;
	for (i = 0; i < e->nn; i++)
		if (e->n[i].building == building && e->n[i].id == id)
			return i;
	return -1;
}

/* Indoor centimetres of building bi to outdoor integers, and back. */
static void toOutdoor(Building *b, double x, double y, double *lon, double *lat) {
	double k = cos(b->lat / COORD_SCALE * M_PI / 180);
	*lat = b->lat - y / 100.0 / METRES_PER_DEGREE * COORD_SCALE;
	*lon = b->lon + x / 100.0 / (METRES_PER_DEGREE * k) * COORD_SCALE;
}

static void toIndoor(Building *b, double lon, double lat, double *x, double *y) {
	double k = cos(b->lat / COORD_SCALE * M_PI / 180);
	*y = (b->lat - lat) / COORD_SCALE * METRES_PER_DEGREE * 100.0;
	*x = (lon - b->lon) / COORD_SCALE * METRES_PER_DEGREE * k * 100.0;
}

static void nodeOutdoor(Engine *e, MapNode *n, double *lon, double *lat) {
	int bi = findBuilding(e, n->building);
	if (n->building == 0 || bi < 0) {
		*lon = n->x;
		*lat = n->y;
	} else {
		toOutdoor(&e->b[bi], n->x, n->y, lon, lat);
	}
}

/* ---------- JNI helpers ---------- */

static jobject newObj(JNIEnv *env, const char *cls, const char *sig, ...) {
	jclass c = (*env)->FindClass(env, cls);
	jmethodID m;
	jobject o = NULL;
	va_list ap;
	if (c == NULL)
		return NULL;
	m = (*env)->GetMethodID(env, c, "<init>", sig);
	if (m != NULL) {
		va_start(ap, sig);
		o = (*env)->NewObjectV(env, c, m, ap);
		va_end(ap);
	}
	(*env)->DeleteLocalRef(env, c);
	return o;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	return f;
}

static void setInt(JNIEnv *env, jobject o, const char *name, int v) {
	(*env)->SetIntField(env, o, field(env, o, name, "I"), v);
}

static int getInt(JNIEnv *env, jobject o, const char *name) {
	return (*env)->GetIntField(env, o, field(env, o, name, "I"));
}

static void setObj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
	(*env)->SetObjectField(env, o, field(env, o, name, sig), v);
	if (v != NULL)
		(*env)->DeleteLocalRef(env, v);
}

static jobject getObj(JNIEnv *env, jobject o, const char *name, const char *sig) {
	return (*env)->GetObjectField(env, o, field(env, o, name, sig));
}

/* Java strings go through UTF-8 bytes both ways (names may hold any Unicode). */
static jstring newStr(JNIEnv *env, const char *s) {
	jsize len = (jsize) strlen(s == NULL ? "" : s);
	jbyteArray bytes = (*env)->NewByteArray(env, len);
	jstring cs = (*env)->NewStringUTF(env, "UTF-8");
	jstring r;
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) (s == NULL ? "" : s));
	r = newObj(env, "java/lang/String", "([BLjava/lang/String;)V", bytes, cs);
	(*env)->DeleteLocalRef(env, bytes);
	(*env)->DeleteLocalRef(env, cs);
	return r;
}

static char *getStr(JNIEnv *env, jstring s) {
	jclass c;
	jmethodID m;
	jstring cs;
	jbyteArray bytes;
	jsize len;
	char *r;
	if (s == NULL)
		return NULL;
	c = (*env)->GetObjectClass(env, s);
	m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
	cs = (*env)->NewStringUTF(env, "UTF-8");
	bytes = (*env)->CallObjectMethod(env, s, m, cs);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	len = (*env)->GetArrayLength(env, bytes);
	r = malloc(len + 1);
	(*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) r);
	r[len] = 0;
	(*env)->DeleteLocalRef(env, bytes);
	(*env)->DeleteLocalRef(env, cs);
	(*env)->DeleteLocalRef(env, c);
	return r;
}

static jobject newCoord(JNIEnv *env, int x, int y) {
	return newObj(env, "Android/Navi/Public/JNICoord", "(II)V", x, y);
}

static void listAdd(JNIEnv *env, jobject holder, const char *name, jobject item) {
	jobject list = getObj(env, holder, name, "Ljava/util/List;");
	jclass c = (*env)->FindClass(env, "java/util/List");
	jmethodID add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
	(*env)->CallBooleanMethod(env, list, add, item);
	(*env)->ExceptionCheck(env);
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, list);
	(*env)->DeleteLocalRef(env, item);
}

static int listSize(JNIEnv *env, jobject list) {
	jclass c = (*env)->FindClass(env, "java/util/List");
	int n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, c, "size", "()I"));
	(*env)->DeleteLocalRef(env, c);
	return (*env)->ExceptionCheck(env) ? 0 : n;
}

static jobject listGet(JNIEnv *env, jobject list, int i) {
	jclass c = (*env)->FindClass(env, "java/util/List");
	jobject o = (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, c, "get", "(I)Ljava/lang/Object;"), i);
	(*env)->DeleteLocalRef(env, c);
	return (*env)->ExceptionCheck(env) ? NULL : o;
}

static int readCoord(JNIEnv *env, jobject o, const char *name, int *x, int *y) {
	jobject c = getObj(env, o, name, "LAndroid/Navi/Public/JNICoord;");
	if (c == NULL)
		return 0;
	*x = getInt(env, c, "nXLongitude");
	*y = getInt(env, c, "nYLatitude");
	(*env)->DeleteLocalRef(env, c);
	return !(*x == -1 && *y == -1);
}

static void readNode(JNIEnv *env, jobject node, NodeRef *r) {
	free(r->sqlite);
	memset(r, 0, sizeof(*r));
	if (node == NULL)
		return;
	r->set = 1;
	r->hasCoord = readCoord(env, node, "coord", &r->x, &r->y);
	r->hasOut = readCoord(env, node, "outdoorCoord", &r->lon, &r->lat);
	r->sqlite = getStr(env, getObj(env, node, "strSqlite", "Ljava/lang/String;"));
	r->id = getInt(env, node, "nNodeID");
	r->level = (*env)->GetShortField(env, node, field(env, node, "sLevel", "S"));
	r->type = getInt(env, node, "nType");
}

static void writeNode(JNIEnv *env, jobject node, NodeRef *r) {
	setObj(env, node, "coord", "LAndroid/Navi/Public/JNICoord;", r->hasCoord ? newCoord(env, r->x, r->y) : NULL);
	setObj(env, node, "outdoorCoord", "LAndroid/Navi/Public/JNICoord;", r->hasOut ? newCoord(env, r->lon, r->lat) : NULL);
	setObj(env, node, "strSqlite", "Ljava/lang/String;", r->sqlite != NULL ? newStr(env, r->sqlite) : NULL);
	setInt(env, node, "nNodeID", r->id);
	(*env)->SetShortField(env, node, field(env, node, "sLevel", "S"), (jshort) r->level);
	setInt(env, node, "nType", r->type);
}

/* The map node i as a JNINode value. */
static void nodeRef(Engine *e, int i, NodeRef *r) {
	MapNode *n = &e->n[i];
	int bi = findBuilding(e, n->building);
	double lon, lat;
	free(r->sqlite);
	memset(r, 0, sizeof(*r));
	r->set = 1;
	nodeOutdoor(e, n, &lon, &lat);
	r->hasOut = 1;
	r->lon = (int) lround(lon);
	r->lat = (int) lround(lat);
	if (n->building != 0 && bi >= 0) {
		r->hasCoord = 1;
		r->x = n->x;
		r->y = n->y;
		r->sqlite = dup(e->b[bi].dir);
	}
	r->id = n->id;
	r->level = n->level;
	r->type = n->type;
}

static jobject newPOI(JNIEnv *env, Engine *e, int i) {
	jobject p = newObj(env, "Android/Navi/Public/JNIPOIInfo", "()V");
	MapNode *n;
	NodeRef r = {0};
	if (i < 0 || p == NULL)
		return p;
	n = &e->n[i];
	nodeRef(e, i, &r);
	setInt(env, p, "uiNodeID", n->id);
	(*env)->SetShortField(env, p, field(env, p, "sLevel", "S"), (jshort) n->level);
	setObj(env, p, "strName", "Ljava/lang/String;", newStr(env, n->name));
	setObj(env, p, "strAddress", "Ljava/lang/String;", newStr(env, n->addr));
	setObj(env, p, "indoorCoord", "LAndroid/Navi/Public/JNICoord;", r.hasCoord ? newCoord(env, r.x, r.y) : newCoord(env, -1, -1));
	setObj(env, p, "outdoorCoord", "LAndroid/Navi/Public/JNICoord;", newCoord(env, r.lon, r.lat));
	setInt(env, p, "uiShopType", n->shop);
	setInt(env, p, "uiShopTypeGrade2", n->shop2);
	setObj(env, p, "strSqlite", "Ljava/lang/String;", newStr(env, r.sqlite != NULL ? r.sqlite : ""));
	free(r.sqlite);
	return p;
}

static jobject newBuilding(JNIEnv *env, Engine *e, int bi) {
	jobject o = newObj(env, "Android/Navi/Public/JNIBuildingInfo", "()V");
	Building none = {0};
	Building *b = bi >= 0 ? &e->b[bi] : &none;
	jintArray levels;
	jobjectArray names;
	jclass sc;
	jobject shape;
	int i;
	if (o == NULL)
		return NULL;
	if (bi < 0)
		none.id = -1;
	levels = (*env)->NewIntArray(env, b->nfloor);
	if (b->nfloor > 0)
		(*env)->SetIntArrayRegion(env, levels, 0, b->nfloor, b->levels);
	setObj(env, o, "floorArray", "[I", levels);
	sc = (*env)->FindClass(env, "java/lang/String");
	names = (*env)->NewObjectArray(env, b->nfloor, sc, NULL);
	for (i = 0; i < b->nfloor; i++) {
		jstring s = newStr(env, b->floorNames[i]);
		(*env)->SetObjectArrayElement(env, names, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	(*env)->DeleteLocalRef(env, sc);
	setObj(env, o, "floorStringArray", "[Ljava/lang/String;", names);
	setInt(env, o, "uiID", b->id);
	setInt(env, o, "uiLongitude", b->lon);
	setInt(env, o, "uiLatitude", b->lat);
	(*env)->SetByteField(env, o, field(env, o, "byType", "B"), (jbyte) b->type);
	setObj(env, o, "strBuildingDir", "Ljava/lang/String;", newStr(env, b->dir));
	setObj(env, o, "strCHNName", "Ljava/lang/String;", newStr(env, b->chn));
	setObj(env, o, "strENGName", "Ljava/lang/String;", newStr(env, b->eng));
	setObj(env, o, "strPINYIN", "Ljava/lang/String;", newStr(env, b->pinyin));
	setObj(env, o, "strAddress", "Ljava/lang/String;", newStr(env, b->addr));
	setObj(env, o, "strDataVersion", "Ljava/lang/String;", newStr(env, e->version));
	shape = newObj(env, "Android/Navi/Public/JNIListCoord", "()V");
	for (i = 0; i < b->nshape; i++)
		listAdd(env, shape, "coordList", newCoord(env, b->shape[2 * i], b->shape[2 * i + 1]));
	setObj(env, o, "listShapeCoords", "LAndroid/Navi/Public/JNIListCoord;", shape);
	return o;
}

/* ---------- map file ---------- */

static void freeDistrict(Engine *e) {
	int i, j;
	for (i = 0; i < e->nb; i++) {
		Building *b = &e->b[i];
		free(b->dir); free(b->chn); free(b->eng); free(b->pinyin); free(b->addr);
		for (j = 0; j < b->nfloor; j++)
			free(b->floorNames[j]);
		free(b->floorNames); free(b->levels); free(b->shape);
	}
	for (i = 0; i < e->nn; i++) {
		free(e->n[i].name);
		free(e->n[i].addr);
	}
	free(e->b); free(e->n); free(e->link); free(e->version);
	e->b = NULL; e->n = NULL; e->link = NULL; e->version = NULL;
	e->nb = e->nn = e->nlink = 0;
}

static char *readFile(const char *path) {
	FILE *f = fopen(path, "rb");
	char *buf;
	long len;
	if (f == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	len = ftell(f);
	fseek(f, 0, SEEK_SET);
	buf = malloc(len + 1);
	len = (long) fread(buf, 1, len, f);
	buf[len] = 0;
	fclose(f);
	return buf;
}

/* A directory means its "buildings" file. */
static char *mapFilePath(const char *path) {
	struct stat st;
	char *r;
	if (stat(path, &st) != 0 || !S_ISDIR(st.st_mode))
		return dup(path);
	r = malloc(strlen(path) + 12);
	sprintf(r, "%s%sbuildings", path, path[strlen(path) - 1] == '/' ? "" : "/");
	return r;
}

/* name in the directory of the file at path. */
static char *inDir(const char *path, const char *name) {
	const char *slash = strrchr(path, '/');
	size_t n = slash != NULL ? (size_t) (slash - path + 1) : 0;
	char *r = malloc(n + strlen(name) + 1);
	memcpy(r, path, n);
	strcpy(r + n, name);
	return r;
}

/* Splits a line at '|' in place; empty fields stay. */
static int split(char *line, char **f, int max) {
	int n = 1;
	char *p;
	f[0] = line;
	for (p = line; *p; p++) {
		if (*p == '|') {
			*p = 0;
			if (n < max)
				f[n++] = p + 1;
		}
	}
	return n;
}

#define FIELD(k) (k < nf ? f[k] : "")

static void loadDistrict(Engine *e, const char *path) {
	char *buf = readFile(path), *line, *next;
	char *f[1024];
	int nf, i, pass;
	freeDistrict(e);
	if (buf == NULL)
		return;
	/* Pass 0 reads buildings and nodes, pass 1 the lines that refer to them. */
	for (pass = 0; pass < 2; pass++) {
		char *copy = dup(buf);
		for (line = copy; line != NULL; line = next) {
			next = strchr(line, '\n');
			if (next != NULL)
				*next++ = 0;
			if (*line && line[strlen(line) - 1] == '\r')
				line[strlen(line) - 1] = 0;
			if (*line == 0 || *line == '#')
				continue;
			nf = split(line, f, 1024);
			if (pass == 0 && strcmp(f[0], "version") == 0) {
				free(e->version);
				e->version = dup(FIELD(1));
			} else if (pass == 0 && strcmp(f[0], "building") == 0) {
				Building *b;
				e->b = realloc(e->b, (e->nb + 1) * sizeof(Building));
				b = &e->b[e->nb++];
				memset(b, 0, sizeof(*b));
				b->id = atoi(FIELD(1));
				b->dir = strncmp(FIELD(2), "./", 2) == 0 ? inDir(path, FIELD(2) + 2) : dup(FIELD(2));
				b->lon = atoi(FIELD(3));
				b->lat = atoi(FIELD(4));
				b->type = atoi(FIELD(5));
				b->chn = dup(FIELD(6));
				b->eng = dup(FIELD(7));
				b->pinyin = dup(FIELD(8));
				b->addr = dup(FIELD(9));
			} else if (pass == 0 && strcmp(f[0], "node") == 0) {
				MapNode *n;
				e->n = realloc(e->n, (e->nn + 1) * sizeof(MapNode));
				n = &e->n[e->nn++];
				n->building = atoi(FIELD(1));
				n->id = atoi(FIELD(2));
				n->level = atoi(FIELD(3));
				n->x = atoi(FIELD(4));
				n->y = atoi(FIELD(5));
				n->type = atoi(FIELD(6));
				n->shop = atoi(FIELD(7));
				n->shop2 = atoi(FIELD(8));
				n->name = dup(FIELD(9));
				n->addr = dup(FIELD(10));
			} else if (pass == 1 && strcmp(f[0], "floor") == 0) {
				int bi = findBuilding(e, atoi(FIELD(1)));
				Building *b;
				if (bi < 0)
					continue;
				b = &e->b[bi];
				b->levels = realloc(b->levels, (b->nfloor + 1) * sizeof(int));
				b->floorNames = realloc(b->floorNames, (b->nfloor + 1) * sizeof(char *));
				b->levels[b->nfloor] = atoi(FIELD(2));
				b->floorNames[b->nfloor++] = dup(FIELD(3));
			} else if (pass == 1 && strcmp(f[0], "shape") == 0) {
				int bi = findBuilding(e, atoi(FIELD(1)));
				Building *b;
				if (bi < 0)
					continue;
				b = &e->b[bi];
				for (i = 2; i < nf; i++) {
					char *comma = strchr(f[i], ',');
					if (comma == NULL)
						continue;
					b->shape = realloc(b->shape, (b->nshape + 1) * 2 * sizeof(int));
					b->shape[2 * b->nshape] = atoi(f[i]);
					b->shape[2 * b->nshape + 1] = atoi(comma + 1);
					b->nshape++;
				}
			} else if (pass == 1 && strcmp(f[0], "link") == 0) {
				int a = findNode(e, atoi(FIELD(1)), atoi(FIELD(2)));
				int c = findNode(e, atoi(FIELD(3)), atoi(FIELD(4)));
				if (a < 0 || c < 0)
					continue;
				e->link = realloc(e->link, (e->nlink + 1) * 2 * sizeof(int));
				e->link[2 * e->nlink] = a;
				e->link[2 * e->nlink + 1] = c;
				e->nlink++;
			}
		}
		free(copy);
	}
	free(buf);
}

/* ---------- screen model ---------- */

static int loadedBuilding(Engine *e) {
	int bi;
	if (!e->mapLoaded)
		return -1;
	bi = findBuilding(e, e->mapId);
	return bi >= 0 ? bi : findBuildingDir(e, e->mapDir);
}

/* Bounding box of the loaded floor's nodes (of the building's nodes if the floor has none). */
static int floorBox(Engine *e, double box[4]) {
	int bi = loadedBuilding(e), i, pass, found = 0;
	if (bi < 0)
		return 0;
	for (pass = 0; pass < 2 && !found; pass++) {
		for (i = 0; i < e->nn; i++) {
			MapNode *n = &e->n[i];
			if (n->building != e->b[bi].id || (pass == 0 && n->level != e->floor))
				continue;
			if (!found) {
				box[0] = box[2] = n->x;
				box[1] = box[3] = n->y;
				found = 1;
			}
			if (n->x < box[0]) box[0] = n->x;
			if (n->y < box[1]) box[1] = n->y;
			if (n->x > box[2]) box[2] = n->x;
			if (n->y > box[3]) box[3] = n->y;
		}
	}
	if (!found)
		box[0] = box[1] = box[2] = box[3] = 0;
	return 1;
}

/* Pixels per centimetre at the current scale; also the box centre. */
static double pixels(Engine *e, double box[4], double *cx, double *cy) {
	double w = box[2] - box[0], h = box[3] - box[1];
	double aw = e->width - 2 * e->marginX, ah = e->height - 2 * e->marginY, fit = 1;
	*cx = (box[0] + box[2]) / 2;
	*cy = (box[1] + box[3]) / 2;
	if (w < 1) w = 1;
	if (h < 1) h = 1;
	if (aw > 0 && ah > 0)
		fit = aw / w < ah / h ? aw / w : ah / h;
	return fit * e->scale;
}

static void toScreen(Engine *e, double box[4], double x, double y, double *sx, double *sy) {
	double cx, cy, s = pixels(e, box, &cx, &cy), r = e->rotation * M_PI / 180;
	double dx = (x - cx) * s, dy = (y - cy) * s;
	*sx = e->width / 2.0 + e->tx + dx * cos(r) - dy * sin(r);
	*sy = e->height / 2.0 + e->ty + dx * sin(r) + dy * cos(r);
}

/*
 * The loaded floor's node nearest to a pixel: of any type when type < 0 (with no distance
 * limit), else of that type within a finger's width (a quarter inch at the display's dpi).
 */
static int nodeAtPixel(Engine *e, JNIEnv *env, jobject pt, int type) {
	double box[4], x, y, best = -1, tol = (e->xdpi > 0 ? e->xdpi : 160) / 4;
	int bi = loadedBuilding(e), i, found = -1;
	if (bi < 0 || pt == NULL || !floorBox(e, box))
		return -1;
	x = getInt(env, pt, "nX");
	y = getInt(env, pt, "nY");
	for (i = 0; i < e->nn; i++) {
		MapNode *n = &e->n[i];
		double sx, sy, d;
		if (n->building != e->b[bi].id || n->level != e->floor || (type >= 0 && n->type != type))
			continue;
		toScreen(e, box, n->x, n->y, &sx, &sy);
		d = sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));
		if ((type < 0 || d <= tol) && (best < 0 || d < best)) {
			best = d;
			found = i;
		}
	}
	return found;
}

static int hitTest(JNIEnv *env, jint h, jobject pt, jobject out, int type) {
	Engine *e;
	int i, r = -1;
	pthread_mutex_lock(&lock);
	e = get(h);
	if (e != NULL && (i = nodeAtPixel(e, env, pt, type)) >= 0 && out != NULL) {
		NodeRef n = {0};
		nodeRef(e, i, &n);
		writeNode(env, out, &n);
		free(n.sqlite);
		r = 0;
	}
	pthread_mutex_unlock(&lock);
	return r;
}

/* ---------- route ---------- */

typedef struct {
	const char *dir;	/* NULL outdoors */
	int level, id, hasOut;
	double x, y, lon, lat;
} Vtx;

static void nodeVtx(Engine *e, int i, Vtx *v) {
	MapNode *n = &e->n[i];
	int bi = findBuilding(e, n->building);
	memset(v, 0, sizeof(*v));
	v->dir = n->building != 0 && bi >= 0 ? e->b[bi].dir : NULL;
	v->level = v->dir != NULL ? n->level : 0;
	v->id = n->id;
	v->x = n->x;
	v->y = n->y;
	v->hasOut = 1;
	nodeOutdoor(e, n, &v->lon, &v->lat);
}

/* A start or destination as a vertex: the map node it names, else its own coordinates. */
static int refVtx(Engine *e, NodeRef *r, Vtx *v, int *node) {
	int bi = r->sqlite != NULL && *r->sqlite ? findBuildingDir(e, r->sqlite) : -1;
	*node = -1;
	if (r->id != -1 && (bi >= 0 || r->sqlite == NULL || *r->sqlite == 0))
		*node = findNode(e, bi >= 0 ? e->b[bi].id : 0, r->id);
	if (*node >= 0) {
		nodeVtx(e, *node, v);
		return 1;
	}
	memset(v, 0, sizeof(*v));
	v->id = r->id;
	if (r->hasCoord && r->sqlite != NULL && *r->sqlite) {
		v->dir = r->sqlite;
		v->level = r->level;
		v->x = r->x;
		v->y = r->y;
		if (r->hasOut) {
			v->hasOut = 1;
			v->lon = r->lon;
			v->lat = r->lat;
		} else if (bi >= 0) {
			v->hasOut = 1;
			toOutdoor(&e->b[bi], v->x, v->y, &v->lon, &v->lat);
		}
		return 1;
	}
	if (r->hasOut) {
		v->hasOut = 1;
		v->lon = r->lon;
		v->lat = r->lat;
		return 1;
	}
	return 0;
}

static int samePlace(Vtx *a, Vtx *b) {
	if (a->dir == NULL || b->dir == NULL)
		return a->dir == NULL && b->dir == NULL;
	return strcmp(a->dir, b->dir) == 0 && a->level == b->level;
}

/* Walking metres between two vertices; -1 when they can't be compared. */
static double cost(Vtx *a, Vtx *b) {
	if (a->dir != NULL && b->dir != NULL && strcmp(a->dir, b->dir) == 0) {
		double dx = a->x - b->x, dy = a->y - b->y;
		return sqrt(dx * dx + dy * dy) / 100.0 + abs(a->level - b->level) * FLOOR_HEIGHT_M;
	}
	if (!a->hasOut || !b->hasOut)
		return -1;
	return outdoorMetres(a->lon, a->lat, b->lon, b->lat);
}

static void clearRoute(Engine *e) {
	int i;
	for (i = 0; i < e->nroute; i++) {
		free(e->route[i].building);
		free(e->route[i].pt);
	}
	free(e->route);
	e->route = NULL;
	e->nroute = 0;
	e->routeIndex = 0;
}

static RouteItem *newItem(Engine *e, Vtx *v, int outdoor) {
	RouteItem *it;
	e->route = realloc(e->route, (e->nroute + 1) * sizeof(RouteItem));
	it = &e->route[e->nroute++];
	memset(it, 0, sizeof(*it));
	it->type = outdoor ? 1 : 0;
	it->floor = outdoor ? 0 : v->level;
	it->building = dup(outdoor ? "" : v->dir);
	it->startId = it->destId = v->id;
	return it;
}

static void addPoint(RouteItem *it, Vtx *v) {
	it->pt = realloc(it->pt, (it->npt + 1) * 2 * sizeof(int));
	it->pt[2 * it->npt] = (int) lround(it->type == 1 ? v->lon : v->x);
	it->pt[2 * it->npt + 1] = (int) lround(it->type == 1 ? v->lat : v->y);
	it->npt++;
	if (it->type == 0 || v->dir == NULL)
		it->destId = v->id;
}

/* Route items from a vertex path: one item a floor walked, one for each outdoor stretch. */
static void buildItems(Engine *e, Vtx *path, int n) {
	double len = 0, climb = 0;	/* of the last item; of the floors passed */
	int k;
	addPoint(newItem(e, &path[0], path[0].dir == NULL), &path[0]);
	for (k = 1; k < n; k++) {
		Vtx *u = &path[k - 1], *v = &path[k];
		double c = cost(u, v);
		RouteItem *it;
		if (c < 0)
			c = 0;
		if (samePlace(u, v)) {
			addPoint(&e->route[e->nroute - 1], v);
			len += c;
			continue;
		}
		if (u->dir == NULL) {
			/* from the open into a building: the outdoor stretch ends at the door */
			addPoint(&e->route[e->nroute - 1], v);
			len += c;
			c = 0;
		} else if (v->dir == NULL || strcmp(u->dir, v->dir) != 0) {
			/* out of a building, into the open or across to the next building */
			e->route[e->nroute - 1].length = (int) lround(len);
			it = newItem(e, v, 1);
			addPoint(it, u);
			addPoint(it, v);
			len = c;
			if (v->dir == NULL)
				continue;
			c = 0;
		}
		/* else stairs or a lift: the walk goes on on the floor where the person leaves them */
		else if (k + 1 < n && path[k + 1].dir != NULL && strcmp(path[k + 1].dir, v->dir) == 0
				&& path[k + 1].level != v->level) {
			climb += c;
			continue;
		}
		e->route[e->nroute - 1].length = (int) lround(len);
		len = c + climb;
		climb = 0;
		addPoint(newItem(e, v, 0), v);
	}
	e->route[e->nroute - 1].length = (int) lround(len);
}

static int nearestNode(Engine *e, Vtx *v) {
	int i, best = -1, pass;
	double bd = -1;
	/* Indoors: a node of the same floor. Outdoors: an outdoor node, else any node. */
	for (pass = 0; pass < 2 && best < 0; pass++) {
		for (i = 0; i < e->nn; i++) {
			Vtx w;
			double d;
			nodeVtx(e, i, &w);
			if (v->dir != NULL ? !samePlace(v, &w) : (pass == 0 && w.dir != NULL))
				continue;
			d = cost(v, &w);
			if (d >= 0 && (bd < 0 || d < bd)) {
				bd = d;
				best = i;
			}
		}
		if (v->dir != NULL)
			break;
	}
	return best;
}

/* Shortest walk over the map's links; else the straight segment. 0 when a route is made. */
static int routePlan(Engine *e, NodeRef *startRef, NodeRef *destRef) {
	Vtx s, t, *V, *path;
	int sn, tn, nv, S, T, i, k, npath, sLink = -1, tLink = -1;
	double *dist;
	int *prev, *done;
	clearRoute(e);
	if (!refVtx(e, startRef, &s, &sn) || !refVtx(e, destRef, &t, &tn))
		return -1;
	nv = e->nn + 2;
	V = calloc(nv, sizeof(Vtx));
	dist = malloc(nv * sizeof(double));
	prev = malloc(nv * sizeof(int));
	done = calloc(nv, sizeof(int));
	for (i = 0; i < e->nn; i++)
		nodeVtx(e, i, &V[i]);
	V[e->nn] = s;
	V[e->nn + 1] = t;
	S = sn >= 0 ? sn : e->nn;
	T = tn >= 0 ? tn : e->nn + 1;
	if (sn < 0)
		sLink = nearestNode(e, &s);
	if (tn < 0)
		tLink = nearestNode(e, &t);
	for (i = 0; i < nv; i++) {
		dist[i] = -1;
		prev[i] = -1;
	}
	dist[S] = 0;
	for (;;) {
		int u = -1;
		for (i = 0; i < nv; i++)
			if (!done[i] && dist[i] >= 0 && (u < 0 || dist[i] < dist[u]))
				u = i;
		if (u < 0 || u == T)
			break;
		done[u] = 1;
		for (k = 0; k < e->nlink + 2; k++) {
			int a, b, v;
			double c;
			if (k < e->nlink) {
				a = e->link[2 * k];
				b = e->link[2 * k + 1];
			} else if (k == e->nlink) {
				a = e->nn;
				b = sLink;
			} else {
				a = e->nn + 1;
				b = tLink;
			}
			if (b < 0 || (a != u && b != u))
				continue;
			v = a == u ? b : a;
			c = cost(&V[u], &V[v]);
			if (c < 0 || done[v])
				continue;
			if (dist[v] < 0 || dist[u] + c < dist[v]) {
				dist[v] = dist[u] + c;
				prev[v] = u;
			}
		}
	}
	path = malloc(nv * sizeof(Vtx));
	npath = 0;
	if (dist[T] >= 0) {
		for (i = T; i >= 0; i = prev[i])
			npath++;
		for (i = T, k = npath - 1; i >= 0; i = prev[i], k--)
			path[k] = V[i];
	} else if (samePlace(&s, &t) || (s.dir != NULL && t.dir != NULL && strcmp(s.dir, t.dir) == 0)) {
		/* no way known: the straight segment (drawn on both floors when they differ) */
		path[npath++] = s;
		if (s.level != t.level) {
			Vtx up = s;
			up.level = t.level;
			up.id = -1;
			path[npath++] = up;
		}
		path[npath++] = t;
	} else if (s.hasOut && t.hasOut) {
		Vtx a = s, b = t;
		a.dir = b.dir = NULL;
		path[npath++] = a;
		path[npath++] = b;
	}
	if (npath > 0)
		buildItems(e, path, npath);
	free(V); free(dist); free(prev); free(done); free(path);
	return npath > 0 ? 0 : -1;
}

/* ---------- position ---------- */

static void readLoc(JNIEnv *env, jobject o, Loc *l) {
	free(l->sqlite);
	memset(l, 0, sizeof(*l));
	l->set = 1;
	l->type = getInt(env, o, "nType");
	l->hasCoord = readCoord(env, o, "coord", &l->x, &l->y);
	l->hasOut = readCoord(env, o, "outdoorCoord", &l->lon, &l->lat);
	l->circle = getInt(env, o, "nCirleID");
	l->building = getInt(env, o, "nBuildingID");
	l->floor = getInt(env, o, "nFloor");
	l->sqlite = getStr(env, getObj(env, o, "strSqlite", "Ljava/lang/String;"));
	l->reliable = getInt(env, o, "nReliableLevel");
	l->stamp = (*env)->GetLongField(env, o, field(env, o, "nTimeStamp", "J"));
}

/* Fills what the map can tell: the building's name, and indoor from outdoor coordinates or back. */
static void resolveLoc(Engine *e, Loc *l) {
	int bi = findBuilding(e, l->building);
	double a, b;
	if (bi < 0 && l->sqlite != NULL && *l->sqlite)
		bi = findBuildingDir(e, l->sqlite);
	if (bi < 0 || l->building == -1)
		return;
	if (l->sqlite == NULL || *l->sqlite == 0) {
		free(l->sqlite);
		l->sqlite = dup(e->b[bi].dir);
	}
	if (!l->hasCoord && l->hasOut) {
		toIndoor(&e->b[bi], l->lon, l->lat, &a, &b);
		l->hasCoord = 1;
		l->x = (int) lround(a);
		l->y = (int) lround(b);
	} else if (l->hasCoord && !l->hasOut) {
		toOutdoor(&e->b[bi], l->x, l->y, &a, &b);
		l->hasOut = 1;
		l->lon = (int) lround(a);
		l->lat = (int) lround(b);
	}
}

static void writeLoc(JNIEnv *env, jobject o, Loc *l) {
	if (!l->set) {
		setInt(env, o, "nCirleID", -1);
		setInt(env, o, "nBuildingID", -1);
		setInt(env, o, "nFloor", 0);
		return;
	}
	setInt(env, o, "nType", l->type);
	setObj(env, o, "coord", "LAndroid/Navi/Public/JNICoord;", l->hasCoord ? newCoord(env, l->x, l->y) : NULL);
	setObj(env, o, "outdoorCoord", "LAndroid/Navi/Public/JNICoord;", l->hasOut ? newCoord(env, l->lon, l->lat) : NULL);
	setInt(env, o, "nCirleID", l->circle);
	setInt(env, o, "nBuildingID", l->building);
	setInt(env, o, "nFloor", l->floor);
	setObj(env, o, "strSqlite", "Ljava/lang/String;", newStr(env, l->sqlite != NULL ? l->sqlite : ""));
	setInt(env, o, "nReliableLevel", l->reliable);
	(*env)->SetLongField(env, o, field(env, o, "nTimeStamp", "J"), l->stamp);
}

/* ---------- INavi ---------- */

#define ENGINE(fail) Engine *e; pthread_mutex_lock(&lock); e = get(h); if (e == NULL) { pthread_mutex_unlock(&lock); return fail; }
#define ENGINE_V Engine *e; pthread_mutex_lock(&lock); e = get(h); if (e == NULL) { pthread_mutex_unlock(&lock); return; }
#define DONE pthread_mutex_unlock(&lock)

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_Initialize(JNIEnv *env, jclass c, jstring para) {
	Engine *e = calloc(1, sizeof(Engine));
	int h;
	e->root = getStr(env, para);
	e->scale = 1;
	e->dirty = 1;
	e->elements = 7;
	pthread_mutex_lock(&lock);
	for (h = 0; h < nengines && engines[h] != NULL; h++)
		;
	if (h == nengines) {
		engines = realloc(engines, (nengines + 1) * sizeof(Engine *));
		nengines++;
	}
	engines[h] = e;
	DONE;
	return h;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_UnInitialize(JNIEnv *env, jclass c, jint h) {
	int i;
	ENGINE_V;
	freeDistrict(e);
	clearRoute(e);
	for (i = 0; i < e->nactive; i++)
		free(e->active[i].sqlite);
	free(e->active); free(e->root); free(e->mapDir); free(e->pos.sqlite);
	free(e->sel.sqlite); free(e->start.sqlite); free(e->dest.sqlite);
	free(e);
	engines[h] = NULL;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_InitGL(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->gl = 1;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_UnInitGL(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->gl = 0;
	DONE;
}

/* Keeps the most reliable of the given locations (the latest of equals) as the position. */
JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetPosition(JNIEnv *env, jclass c, jint h, jobjectArray locs) {
	int i, n = locs != NULL ? (*env)->GetArrayLength(env, locs) : 0, count = 0;
	Loc best = {0}, l = {0};
	ENGINE(-1);
	for (i = 0; i < n; i++) {
		jobject o = (*env)->GetObjectArrayElement(env, locs, i);
		if (o == NULL)
			continue;
		readLoc(env, o, &l);
		(*env)->DeleteLocalRef(env, o);
		count++;
		if (!best.set || l.reliable > best.reliable || (l.reliable == best.reliable && l.stamp >= best.stamp)) {
			free(best.sqlite);
			best = l;
			l.sqlite = NULL;
		}
	}
	free(l.sqlite);
	if (best.set) {
		resolveLoc(e, &best);
		free(e->pos.sqlite);
		e->pos = best;
		e->dirty = 1;
	}
	DONE;
	return count;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetPosition(JNIEnv *env, jclass c, jint h) {
	jobject o = newObj(env, "Android/Navi/Public/JNILocation", "()V");
	Loc none = {0};
	pthread_mutex_lock(&lock);
	if (o != NULL)
		writeLoc(env, o, get(h) != NULL ? &get(h)->pos : &none);
	DONE;
	return o;
}

/* The position as of the time stamp: the kept one, unless it was given later than that. */
JNIEXPORT jint JNICALL Java_Android_Navi_INavi_CalculatePos(JNIEnv *env, jclass c, jint h, jlong stamp, jobject out) {
	Loc none = {0};
	Loc *l;
	ENGINE(-1);
	l = e->pos.set && e->pos.stamp <= stamp ? &e->pos : &none;
	if (out != NULL)
		writeLoc(env, out, l);
	DONE;
	return l->set ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetStart(JNIEnv *env, jclass c, jint h, jobject node) {
	ENGINE(-1);
	readNode(env, node, &e->start);
	clearRoute(e);
	e->dirty = 1;
	DONE;
	return node != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetDest(JNIEnv *env, jclass c, jint h, jobject node) {
	ENGINE(-1);
	readNode(env, node, &e->dest);
	clearRoute(e);
	e->dirty = 1;
	DONE;
	return node != NULL ? 0 : -1;
}

/* From the start (or, with none set, the position) to the destination. 0 when a route is made. */
JNIEXPORT jint JNICALL Java_Android_Navi_INavi_RoutePlan(JNIEnv *env, jclass c, jint h) {
	NodeRef here = {0};
	int r = -1;
	ENGINE(-1);
	if (!e->start.set && e->pos.set) {
		here.set = 1;
		here.hasCoord = e->pos.hasCoord && e->pos.floor != 0;
		here.x = e->pos.x;
		here.y = e->pos.y;
		here.hasOut = e->pos.hasOut;
		here.lon = e->pos.lon;
		here.lat = e->pos.lat;
		here.sqlite = e->pos.sqlite;
		here.level = e->pos.floor;
		here.id = -1;
	}
	if ((e->start.set || here.set) && e->dest.set)
		r = routePlan(e, e->start.set ? &e->start : &here, &e->dest);
	else
		clearRoute(e);
	e->dirty = 1;
	DONE;
	return r;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetRouteInfo(JNIEnv *env, jclass c, jint h, jobject route) {
	jobject list;
	int i, j, n;
	ENGINE(-1);
	clearRoute(e);
	e->dirty = 1;
	if (route == NULL || (list = getObj(env, route, "itemList", "Ljava/util/List;")) == NULL) {
		DONE;
		return -1;
	}
	n = listSize(env, list);
	for (i = 0; i < n; i++) {
		jobject o = listGet(env, list, i), pts, pl;
		RouteItem *it;
		if (o == NULL)
			continue;
		e->route = realloc(e->route, (e->nroute + 1) * sizeof(RouteItem));
		it = &e->route[e->nroute++];
		memset(it, 0, sizeof(*it));
		it->floor = getInt(env, o, "nFloor");
		it->building = getStr(env, getObj(env, o, "strBuilding", "Ljava/lang/String;"));
		it->type = getInt(env, o, "iRouteType");
		it->startId = getInt(env, o, "uiStartNodeId");
		it->destId = getInt(env, o, "uiDestNodeId");
		it->length = getInt(env, o, "uiRouteLength");
		pts = getObj(env, o, "arrayPt", "LAndroid/Navi/Public/JNIListCoord;");
		pl = pts != NULL ? getObj(env, pts, "coordList", "Ljava/util/List;") : NULL;
		it->npt = pl != NULL ? listSize(env, pl) : 0;
		it->pt = malloc((it->npt + 1) * 2 * sizeof(int));
		for (j = 0; j < it->npt; j++) {
			jobject p = listGet(env, pl, j);
			it->pt[2 * j] = p != NULL ? getInt(env, p, "nXLongitude") : 0;
			it->pt[2 * j + 1] = p != NULL ? getInt(env, p, "nYLatitude") : 0;
			(*env)->DeleteLocalRef(env, p);
		}
		(*env)->DeleteLocalRef(env, pl);
		(*env)->DeleteLocalRef(env, pts);
		(*env)->DeleteLocalRef(env, o);
	}
	(*env)->DeleteLocalRef(env, list);
	DONE;
	return 0;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetRouteInfo(JNIEnv *env, jclass c, jint h) {
	jobject route = newObj(env, "Android/Navi/Public/JNIRoute", "()V");
	int i, j;
	ENGINE(route);
	for (i = 0; route != NULL && i < e->nroute; i++) {
		RouteItem *it = &e->route[i];
		jobject o = newObj(env, "Android/Navi/Public/JNIRouteItem", "()V");
		jobject pts = newObj(env, "Android/Navi/Public/JNIListCoord", "()V");
		setInt(env, o, "nFloor", it->floor);
		setObj(env, o, "strBuilding", "Ljava/lang/String;", newStr(env, it->building));
		for (j = 0; j < it->npt; j++)
			listAdd(env, pts, "coordList", newCoord(env, it->pt[2 * j], it->pt[2 * j + 1]));
		setObj(env, o, "arrayPt", "LAndroid/Navi/Public/JNIListCoord;", pts);
		setInt(env, o, "iRouteType", it->type);
		setInt(env, o, "uiStartNodeId", it->startId);
		setInt(env, o, "uiDestNodeId", it->destId);
		setInt(env, o, "uiRouteLength", it->length);
		listAdd(env, route, "itemList", o);
	}
	DONE;
	return route;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetRouteItemIndex(JNIEnv *env, jclass c, jint h, jint index) {
	int r;
	ENGINE(-1);
	r = index >= 0 && index < e->nroute ? 0 : -1;
	if (r == 0) {
		e->routeIndex = index;
		e->dirty = 1;
	}
	DONE;
	return r;
}

/* Shows route item index: the same as SetRouteItemIndex for a renderer that draws nothing. */
JNIEXPORT jint JNICALL Java_Android_Navi_INavi_RouteView(JNIEnv *env, jclass c, jint h, jint index) {
	return Java_Android_Navi_INavi_SetRouteItemIndex(env, c, h, index);
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_ClearRoute(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	clearRoute(e);
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_InitMap(JNIEnv *env, jclass c, jint h, jint building, jstring dir, jint floor) {
	char *d = getStr(env, dir);
	ENGINE_V;
	if (e->mapId != building || !same(e->mapDir, d)) {
		e->scale = 1;
		e->rotation = e->tx = e->ty = 0;
	}
	free(e->mapDir);
	e->mapDir = d;
	e->mapId = building;
	e->floor = floor;
	e->mapLoaded = 1;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_UnInitMap(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->mapLoaded = 0;
	e->hlOn = 0;
	readNode(env, NULL, &e->sel);
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_InitPOI(JNIEnv *env, jclass c, jint h, jstring path) {
	char *p = getStr(env, path), *file;
	ENGINE_V;
	file = p != NULL ? mapFilePath(p) : NULL;
	if (file != NULL)
		loadDistrict(e, file);
	else
		freeDistrict(e);
	free(file);
	free(p);
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_Render(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->dirty = 0;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_Resize(JNIEnv *env, jclass c, jint h, jint w, jint ht) {
	ENGINE_V;
	e->width = w;
	e->height = ht;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_Scale(JNIEnv *env, jclass c, jint h, jfloat f) {
	ENGINE_V;
	if (f > 0) {
		e->scale *= f;
		if (e->scale < MIN_SCALE)
			e->scale = MIN_SCALE;
		if (e->scale > MAX_SCALE)
			e->scale = MAX_SCALE;
		e->dirty = 1;
	}
	DONE;
}

JNIEXPORT jfloat JNICALL Java_Android_Navi_INavi_GetScale(JNIEnv *env, jclass c, jint h) {
	float r;
	ENGINE(0);
	r = e->scale;
	DONE;
	return r;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_Translate(JNIEnv *env, jclass c, jint h, jfloat x, jfloat y) {
	ENGINE_V;
	e->tx += x;
	e->ty += y;
	e->dirty = 1;
	DONE;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetTranslation(JNIEnv *env, jclass c, jint h) {
	int x, y;
	ENGINE(NULL);
	x = (int) lroundf(e->tx);
	y = (int) lroundf(e->ty);
	DONE;
	return newObj(env, "Android/Navi/Public/JNISize", "(II)V", x, y);
}

static void setRotation(Engine *e, double deg) {
	deg = fmod(deg, 360);
	e->rotation = (float) (deg < 0 ? deg + 360 : deg);
	e->dirty = 1;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_Rotate(JNIEnv *env, jclass c, jint h, jfloat deg) {
	ENGINE_V;
	setRotation(e, e->rotation + deg);
	DONE;
}

JNIEXPORT jfloat JNICALL Java_Android_Navi_INavi_GetRotation(JNIEnv *env, jclass c, jint h) {
	float r;
	ENGINE(0);
	r = e->rotation;
	DONE;
	return r;
}

/* Turns the map to the given degrees (the app passes 360 - compass azimuth). */
JNIEXPORT void JNICALL Java_Android_Navi_INavi_SetDirecition(JNIEnv *env, jclass c, jint h, jint deg) {
	ENGINE_V;
	setRotation(e, deg);
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_SetMargin(JNIEnv *env, jclass c, jint h, jfloat x, jfloat y) {
	ENGINE_V;
	e->marginX = x;
	e->marginY = y;
	e->dirty = 1;
	DONE;
}

/* The loaded floor's bounds on screen (pixels); null when no map is loaded. */
JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetMapRect(JNIEnv *env, jclass c, jint h) {
	double box[4], l = 0, t = 0, r = 0, b = 0;
	int i, ok;
	ENGINE(NULL);
	ok = floorBox(e, box);
	for (i = 0; ok && i < 4; i++) {
		double sx, sy;
		toScreen(e, box, box[i & 1 ? 2 : 0], box[i & 2 ? 3 : 1], &sx, &sy);
		if (i == 0 || sx < l) l = sx;
		if (i == 0 || sx > r) r = sx;
		if (i == 0 || sy < t) t = sy;
		if (i == 0 || sy > b) b = sy;
	}
	DONE;
	if (!ok)
		return NULL;
	return newObj(env, "Android/Navi/Public/JNIRect",
			"(LAndroid/Navi/Public/JNIPoint;LAndroid/Navi/Public/JNIPoint;)V",
			newObj(env, "Android/Navi/Public/JNIPoint", "(II)V", (int) lround(l), (int) lround(t)),
			newObj(env, "Android/Navi/Public/JNIPoint", "(II)V", (int) lround(r), (int) lround(b)));
}

JNIEXPORT jfloat JNICALL Java_Android_Navi_INavi_GetMaxScale(JNIEnv *env, jclass c, jint h) {
	return MAX_SCALE;
}

JNIEXPORT jfloat JNICALL Java_Android_Navi_INavi_GetMinScale(JNIEnv *env, jclass c, jint h) {
	return MIN_SCALE;
}

/* True once Render has drawn every change made since the last frame. */
JNIEXPORT jboolean JNICALL Java_Android_Navi_INavi_IsRenderComplete(JNIEnv *env, jclass c, jint h) {
	jboolean r;
	ENGINE(JNI_TRUE);
	r = e->dirty ? JNI_FALSE : JNI_TRUE;
	DONE;
	return r;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_SetMapDisplayElements(JNIEnv *env, jclass c, jint h, jint flag) {
	ENGINE_V;
	e->elements = flag;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_StartDragMap(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->dragging = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_EndDragMap(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->dragging = 0;
	DONE;
}

JNIEXPORT jboolean JNICALL Java_Android_Navi_INavi_IsDraggingMap(JNIEnv *env, jclass c, jint h) {
	jboolean r;
	ENGINE(JNI_FALSE);
	r = e->dragging ? JNI_TRUE : JNI_FALSE;
	DONE;
	return r;
}

/* The map node whose outdoor position lies nearest the coordinate, within QUERY_RADIUS_M. */
JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_QueryNodeByCoord(JNIEnv *env, jclass c, jint h, jobject coord) {
	int i, x, y, found = -1;
	double best = -1;
	jobject r;
	ENGINE(NULL);
	if (coord != NULL) {
		x = getInt(env, coord, "nXLongitude");
		y = getInt(env, coord, "nYLatitude");
		for (i = 0; i < e->nn; i++) {
			double lon, lat, d;
			nodeOutdoor(e, &e->n[i], &lon, &lat);
			d = outdoorMetres(x, y, lon, lat);
			if (d <= QUERY_RADIUS_M && (best < 0 || d < best)) {
				best = d;
				found = i;
			}
		}
	}
	r = newPOI(env, e, found);
	DONE;
	return r;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_QueryNodeByID__ILjava_lang_String_2I(JNIEnv *env, jclass c, jint h, jstring sqlite, jint id) {
	char *dir = getStr(env, sqlite);
	int bi;
	jobject r;
	ENGINE(NULL);
	bi = dir != NULL && *dir ? findBuildingDir(e, dir) : -1;
	r = newPOI(env, e, bi >= 0 || dir == NULL || *dir == 0 ? findNode(e, bi >= 0 ? e->b[bi].id : 0, id) : -1);
	free(dir);
	DONE;
	return r;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_QueryNodeByID__III(JNIEnv *env, jclass c, jint h, jint building, jint id) {
	jobject r;
	ENGINE(NULL);
	r = newPOI(env, e, findNode(e, building, id));
	DONE;
	return r;
}

/* Every node of the district whose shop type (first or second grade) is the given one. */
JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_QueryOutDoorPOIByType(JNIEnv *env, jclass c, jint h, jint type) {
	jobject list = newObj(env, "Android/Navi/Public/JNIListPOIInfo", "()V");
	int i;
	ENGINE(list);
	for (i = 0; list != NULL && i < e->nn; i++)
		if (e->n[i].shop == type || e->n[i].shop2 == type)
			listAdd(env, list, "poiList", newPOI(env, e, i));
	DONE;
	return list;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_GetNode(JNIEnv *env, jclass c, jint h, jobject pt, jobject out) {
	return hitTest(env, h, pt, out, -1);
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_GetNodeEx(JNIEnv *env, jclass c, jint h, jobject pt, jobject out) {
	return hitTest(env, h, pt, out, 1);
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_GetSpotNode(JNIEnv *env, jclass c, jint h, jobject pt, jobject out) {
	return hitTest(env, h, pt, out, 2);
}

/* The version line of a map file, or "error version!" when the file has none. */
JNIEXPORT jstring JNICALL Java_Android_Navi_INavi_GetDataVersion(JNIEnv *env, jclass c, jint h, jstring path) {
	char *p = getStr(env, path), *file = p != NULL ? mapFilePath(p) : NULL;
	Engine tmp = {0};
	jstring r;
	if (file != NULL)
		loadDistrict(&tmp, file);
	r = newStr(env, tmp.version != NULL ? tmp.version : "error version!");
	freeDistrict(&tmp);
	free(file);
	free(p);
	return r;
}

/* The map files here are plain text and stay as they are: 0 when the file is there, else -1. */
JNIEXPORT jint JNICALL Java_Android_Navi_INavi_EncryptDB(JNIEnv *env, jclass c, jint h, jstring path) {
	char *p = getStr(env, path);
	struct stat st;
	int r = p != NULL && stat(p, &st) == 0 ? 0 : -1;
	free(p);
	return r;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_GetSelNode(JNIEnv *env, jclass c, jint h, jobject out) {
	int r = -1;
	ENGINE(-1);
	if (e->sel.set && out != NULL) {
		writeNode(env, out, &e->sel);
		r = 0;
	}
	DONE;
	return r;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetSelNode(JNIEnv *env, jclass c, jint h, jobject node) {
	ENGINE(-1);
	readNode(env, node, &e->sel);
	e->dirty = 1;
	DONE;
	return node != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_UnSelNode(JNIEnv *env, jclass c, jint h) {
	ENGINE(-1);
	readNode(env, NULL, &e->sel);
	e->dirty = 1;
	DONE;
	return 0;
}

static int findActive(Engine *e, NodeRef *r) {
	int i;
	for (i = 0; i < e->nactive; i++)
		if (e->active[i].id == r->id && (same(e->active[i].sqlite, r->sqlite) || (e->active[i].sqlite == NULL && r->sqlite == NULL)))
			return i;
	return -1;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_SetActiveNode(JNIEnv *env, jclass c, jint h, jobject node) {
	NodeRef r = {0};
	ENGINE(-1);
	if (node == NULL) {
		DONE;
		return -1;
	}
	readNode(env, node, &r);
	if (findActive(e, &r) < 0) {
		e->active = realloc(e->active, (e->nactive + 1) * sizeof(NodeRef));
		e->active[e->nactive++] = r;
		e->dirty = 1;
	} else {
		free(r.sqlite);
	}
	DONE;
	return 0;
}

JNIEXPORT jint JNICALL Java_Android_Navi_INavi_UnActiveNode(JNIEnv *env, jclass c, jint h, jobject node) {
	NodeRef r = {0};
	int i;
	ENGINE(-1);
	readNode(env, node, &r);
	i = node != NULL ? findActive(e, &r) : -1;
	if (i >= 0) {
		free(e->active[i].sqlite);
		e->active[i] = e->active[--e->nactive];
		e->dirty = 1;
	}
	free(r.sqlite);
	DONE;
	return i >= 0 ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_Android_Navi_INavi_IsActiveNode(JNIEnv *env, jclass c, jint h, jobject node) {
	NodeRef r = {0};
	int i;
	ENGINE(JNI_FALSE);
	readNode(env, node, &r);
	i = node != NULL ? findActive(e, &r) : -1;
	free(r.sqlite);
	DONE;
	return i >= 0 ? JNI_TRUE : JNI_FALSE;
}

/* A building of the district by name; uiID -1 and no floors when there is none. */
JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetBuildingInfo__ILjava_lang_String_2(JNIEnv *env, jclass c, jint h, jstring dir) {
	char *d = getStr(env, dir);
	jobject r;
	ENGINE(NULL);
	r = newBuilding(env, e, findBuildingDir(e, d));
	free(d);
	DONE;
	return r;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetBuildingInfo__II(JNIEnv *env, jclass c, jint h, jint id) {
	jobject r;
	ENGINE(NULL);
	r = newBuilding(env, e, findBuilding(e, id));
	DONE;
	return r;
}

JNIEXPORT jobject JNICALL Java_Android_Navi_INavi_GetDistrictBuildings(JNIEnv *env, jclass c, jint h) {
	jobject list = newObj(env, "Android/Navi/Public/JNIListBuildingInfo", "()V");
	int i;
	ENGINE(list);
	for (i = 0; list != NULL && i < e->nb; i++)
		listAdd(env, list, "buildingInfList", newBuilding(env, e, i));
	DONE;
	return list;
}

JNIEXPORT jstring JNICALL Java_Android_Navi_INavi_GetNaviEngineVersion(JNIEnv *env, jclass c, jint h) {
	return newStr(env, "InDoor stand-in 1.0");
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_SetDisplayMetrics(JNIEnv *env, jclass c, jint h, jfloat xdpi, jfloat ydpi) {
	ENGINE_V;
	e->xdpi = xdpi;
	e->ydpi = ydpi;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_HighlightNodes(JNIEnv *env, jclass c, jint h, jint id, jint type) {
	ENGINE_V;
	e->hlId = id;
	e->hlType = type;
	e->hlOn = 1;
	e->dirty = 1;
	DONE;
}

JNIEXPORT void JNICALL Java_Android_Navi_INavi_UnHighlightNodes(JNIEnv *env, jclass c, jint h) {
	ENGINE_V;
	e->hlOn = 0;
	e->dirty = 1;
	DONE;
}
