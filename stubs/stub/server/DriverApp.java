/*
 * Stand-in for the drivers', knights' and car drivers' own apps, which this project does not have:
 * what they would write into Wilddog when they take and carry out an order (the statuses and
 * fields the customer screens listen to), played by tests and the start command. Each method
 * acts at once on the Wilddog stand-in and the stand-in server's state (stub.server.StubServer);
 * an unknown order or a step out of turn throws IllegalStateException.
 * DJ (orders/<id>):       1 [reject: stays 1] -> accept 2 -> arrive 5 -> start 6 -> finish 7 -> settle 8; cancel 3.
 * PT (knight_orders/<id>): 1 [reject: stays 1] -> accept 2 -> arrive 6 -> ... -> finish 10; cancel 3 (refunds).
 *   send (type 1): arrive 6 -> pickup 7 (amount confirmed) [customer pays: 8] -> finish 10;
 *   buy (type 2): arrive 6 [askPriceDifference] -> pickup 7 -> deliver 8 -> finish 10;
 *   queue (type 3): arrive 6 -> queue(seconds, false) 6 ... queue(seconds, true) 7 [customer pays
 *   what exceeds the prepaid part: 8] -> finish 10.
 * ZC (car_orders/<id>):   1 [reject: stays 1] -> accept 2 -> arrive 5 -> start 6 -> finish 7; cancel 3.
 */
package stub.server;

import com.wilddog.client.Wilddog;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.WildGeo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.server.StubServer.DJ;
import static stub.server.StubServer.PT;
import static stub.server.StubServer.ZC;
import static stub.server.StubServer.fmt;
import static stub.server.StubServer.num;
import static stub.server.StubServer.str;

public final class DriverApp {
    private DriverApp() {
    }

    // ---- 代驾 ----

    public static void acceptDjOrder(String orderId, String driverId) {
        accept(DJ, orderId, driverId, "driver");
    }

    /** The driver the order was offered to turns it down: his id joins reject_driver_id, the order waits on. */
    public static void rejectDjOrder(String orderId) {
        synchronized (StubServer.class) {
            Map<String, Object> n = StubServer.node(order(DJ, orderId));
            String rejected = str(n, "reject_driver_id");
            String driver = str(n, "driver_id");
            write(DJ, orderId, new String[]{"1"}, "reject_driver_id", rejected.isEmpty() ? driver : rejected + "," + driver);
        }
    }

    public static void arriveDjOrder(String orderId) {
        write(DJ, orderId, new String[]{"2"}, "status", "5", "waiting_time", "0");
    }

    /** The trip starts after the customer kept the driver waiting this long. */
    public static void startDjOrder(String orderId, long waitingSeconds) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(DJ, orderId);
            Map<String, String> price = StubServer.currentPrice(company(o), "dj_prices", null);
            write(DJ, orderId, new String[]{"5"}, "status", "6", "waiting_time", String.valueOf(waitingSeconds),
                    "waiting_charge", String.valueOf(StubServer.waitingPrice(price, waitingSeconds)));
        }
    }

    /** The trip ends after this many km; the charges follow the city's DJ price table. */
    public static void finishDjOrder(String orderId, double km) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(DJ, orderId);
            Map<String, Object> n = StubServer.node(o);
            long driving = StubServer.distancePrice(StubServer.currentPrice(company(o), "dj_prices", null), km);
            String subtotal = fmt(driving + num(str(n, "waiting_charge")));
            write(DJ, orderId, new String[]{"6"}, "status", "7", "distance", fmt(km), "driving_charge",
                    String.valueOf(driving), "driver_charge", subtotal, "subtotal", subtotal);
            done(DJ, str(n, "driver_id"));
        }
    }

    /** The driver settles the fare: in cash (the pay screen closes), or left to the customer's online payment. */
    public static void settleDjOrder(String orderId, boolean online) {
        synchronized (StubServer.class) {
            write(DJ, orderId, new String[]{"7"}, "status", "8", "pay_style", online ? "1" : "0", "online_pay_status", "0");
            StubServer.currentIdsChanged(order(DJ, orderId).cid);
        }
    }

    public static void cancelDjOrder(String orderId) {
        cancel(DJ, orderId, "2", "5");
    }

    // ---- 跑腿 ----

    public static void acceptKnightOrder(String orderId, String knightId) {
        accept(PT, orderId, knightId, "knight");
    }

    /** The knight the order was offered to turns it down; it waits for another (status 1). */
    public static void rejectKnightOrder(String orderId) {
        synchronized (StubServer.class) {
            Map<String, Object> n = StubServer.node(order(PT, orderId));
            String rejected = str(n, "reject_knight_id");
            String knight = str(n, "knight_id");
            write(PT, orderId, new String[]{"1"}, "reject_knight_id", rejected.isEmpty() ? knight : rejected + "," + knight);
        }
    }

    /** At the shop / the queue. */
    public static void arriveKnightOrder(String orderId) {
        write(PT, orderId, new String[]{"2"}, "status", "6", "real_time", "0");
    }

    /** Buy order: goods bought, on the way to the receiver. Send order: amount confirmed, to be paid. */
    public static void pickupKnightOrder(String orderId) {
        write(PT, orderId, new String[]{"6"}, "status", "7");
    }

    /** Buy order: at the receiver, goods to be checked. */
    public static void deliverKnightOrder(String orderId) {
        write(PT, orderId, new String[]{"7"}, "status", "8");
    }

    /** Queue order: queued this long so far (6), or done after this long (7, to be settled). */
    public static void queueKnightOrder(String orderId, long seconds, boolean done) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(PT, orderId);
            Map<String, Object> n = StubServer.node(o);
            long queue = StubServer.queuePrice(StubServer.currentPrice(company(o), "pt_prices", "3"), seconds);
            String subtotal = fmt(num(str(n, "front_money")) + queue);
            write(PT, orderId, new String[]{"6"}, "status", done ? "7" : "6", "real_time", String.valueOf(seconds),
                    "knight_charge", String.valueOf(queue), "subtotal", subtotal, "good_charge", done ? subtotal : "0");
        }
    }

    /** Buy order: the goods cost this many yuan more than paid. */
    public static void askPriceDifference(String orderId, int yuan) {
        write(PT, orderId, new String[]{"2", "6"}, "price_difference", String.valueOf(yuan), "price_difference_status", "0");
    }

    public static void finishKnightOrder(String orderId) {
        synchronized (StubServer.class) {
            write(PT, orderId, new String[]{"7", "8"}, "status", "10");
            done(PT, str(StubServer.node(order(PT, orderId)), "knight_id"));
        }
    }

    /** The knight gives the order up; what the customer prepaid goes back. */
    public static void cancelKnightOrder(String orderId) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(PT, orderId);
            Map<String, Object> n = StubServer.node(o);
            cancel(PT, orderId, "2", "6");
            StubServer.refund(StubServer.customers.get(o.cid), n);
        }
    }

    // ---- 专车 ----

    public static void acceptCarOrder(String orderId, String cardriverId) {
        accept(ZC, orderId, cardriverId, "cardriver");
    }

    /** The car driver the order was offered to turns it down: his id joins reject_cardriver_id, the order waits on. */
    public static void rejectCarOrder(String orderId) {
        synchronized (StubServer.class) {
            Map<String, Object> n = StubServer.node(order(ZC, orderId));
            String rejected = str(n, "reject_cardriver_id");
            String driver = str(n, "cardriver_id");
            write(ZC, orderId, new String[]{"1"}, "reject_cardriver_id", rejected.isEmpty() ? driver : rejected + "," + driver);
        }
    }

    public static void arriveCarOrder(String orderId) {
        write(ZC, orderId, new String[]{"2"}, "status", "5", "waiting_time", "0");
    }

    public static void startCarOrder(String orderId, long waitingSeconds) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(ZC, orderId);
            Map<String, String> price = StubServer.currentPrice(company(o), "zc_prices", null);
            write(ZC, orderId, new String[]{"5"}, "status", "6", "waiting_time", String.valueOf(waitingSeconds),
                    "waiting_charge", String.valueOf(StubServer.waitingPrice(price, waitingSeconds)));
        }
    }

    public static void finishCarOrder(String orderId, double km) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(ZC, orderId);
            Map<String, Object> n = StubServer.node(o);
            long driving = StubServer.distancePrice(StubServer.currentPrice(company(o), "zc_prices", null), km);
            String subtotal = String.valueOf(driving + (long) num(str(n, "waiting_charge")));
            write(ZC, orderId, new String[]{"6"}, "status", "7", "distance", fmt(km), "driving_charge",
                    String.valueOf(driving), "cardriver_charge", String.valueOf(driving), "subtotal", subtotal);
            done(ZC, str(n, "cardriver_id"));
        }
    }

    public static void cancelCarOrder(String orderId) {
        cancel(ZC, orderId, "2", "5");
    }

    // ---- positions ----

    /** The worker's app reports a new position (followed on the map while busy). */
    public static void moveDriver(String driverId, double lat, double lng) {
        move(DJ, driverId, lat, lng);
    }

    public static void moveKnight(String knightId, double lat, double lng) {
        move(PT, knightId, lat, lng);
    }

    public static void moveCarDriver(String cardriverId, double lat, double lng) {
        move(ZC, cardriverId, lat, lng);
    }

    // ---- shared ----

    private static void accept(StubServer.Kind kind, String orderId, String workerId, String prefix) {
        synchronized (StubServer.class) {
            Map<String, Object> worker = StubServer.profile(kind, workerId);
            if (worker == null) {
                throw new IllegalStateException("no such worker " + workerId);
            }
            check(kind, orderId, "1");
            StubServer.engage(kind, workerId, orderId);
            double[] at = StubServer.position(kind, workerId);
            String lat = kind == PT ? "knight_latitude" : prefix + "_latitude";
            String lng = kind == PT ? "knight_longitude" : prefix + "_longitude";
            Map<String, Object> change = new LinkedHashMap<>();
            change.put(kind.workerKey, workerId);
            change.put(prefix + "_name", str(worker, "name"));
            if (kind != PT) {
                change.put(prefix + "_phone", str(worker, "mobile"));
            }
            change.put(lat, String.valueOf(at[0]));
            change.put(lng, String.valueOf(at[1]));
            change.put("status", "2");
            new Wilddog(kind.ordersUrl).child(orderId).updateChildren(change);
        }
    }

    private static void cancel(StubServer.Kind kind, String orderId, String... from) {
        synchronized (StubServer.class) {
            StubServer.Order o = order(kind, orderId);
            write(kind, orderId, from, "status", "3");
            StubServer.release(kind, str(StubServer.node(o), kind.workerKey));
            StubServer.currentIdsChanged(o.cid);
        }
    }

    /** The worker is free again and has one more completed order. */
    private static void done(StubServer.Kind kind, String workerId) {
        Map<String, Object> worker = StubServer.profile(kind, workerId);
        StubServer.release(kind, workerId);
        new Wilddog(kind.profileUrl).child(workerId).child("completed_orders_number")
                .setValue(String.valueOf((long) num(str(worker, "completed_orders_number")) + 1));
    }

    private static void move(StubServer.Kind kind, String id, double lat, double lng) {
        synchronized (StubServer.class) {
            boolean busy = Wilddog.peek(kind.busyUrl + id) != null;
            new WildGeo(new Wilddog(busy ? kind.busyUrl : kind.onlineUrl)).setLocation(id, new GeoLocation(lat, lng));
        }
    }

    /** Sets the fields (key, value, ...) once the order is in one of the statuses given. */
    private static void write(StubServer.Kind kind, String orderId, String[] from, String... keyValues) {
        synchronized (StubServer.class) {
            check(kind, orderId, from);
            Map<String, Object> change = new LinkedHashMap<>();
            for (int i = 0; i < keyValues.length; i += 2) {
                change.put(keyValues[i], keyValues[i + 1]);
            }
            new Wilddog(kind.ordersUrl).child(orderId).updateChildren(change);
        }
    }

    private static void check(StubServer.Kind kind, String orderId, String... from) {
        String status = str(StubServer.node(order(kind, orderId)), "status");
        if (!Arrays.asList(from).contains(status)) {
            throw new IllegalStateException("order " + orderId + " is at status " + status
                    + ", not " + Arrays.toString(from));
        }
    }

    private static StubServer.Order order(StubServer.Kind kind, String orderId) {
        StubServer.Order o = StubServer.orders.get(orderId);
        if (o == null || o.kind != kind) {
            throw new IllegalStateException("no such order " + orderId);
        }
        return o;
    }

    private static String company(StubServer.Order o) {
        return StubServer.customers.get(o.cid).company;
    }
}
