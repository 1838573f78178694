/*
 * Receives each start record that StatisticsSdk hands over while statistics are enabled.
 */
package unnamed;

public interface StatisticsCallback {
    void onReport(String msg);
}
