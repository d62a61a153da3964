/* Stand-in for the game's native library libnicai.so: SDKManager.init() loads it with
 * System.loadLibrary("nicai"), and no Java code here calls into it, so it holds nothing. */
int nicai_standin_loaded(void) { return 1; }
