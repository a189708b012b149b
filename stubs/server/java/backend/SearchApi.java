/* Backend stand-in: the endpoints of one area of the app (see Backend). */
package backend;

class SearchApi {
    static void register(Backend b) {
    }
}
