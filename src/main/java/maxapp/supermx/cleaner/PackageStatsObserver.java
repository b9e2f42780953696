/*
 * Local Binder stub that receives a package's storage statistics from the platform package
 * manager. Subclasses implement onStatsReceived. It is reached either from the direct
 * onGetStatsCompleted callback, or from onTransact, which unpacks the stats and the success flag
 * from the parcel in the order they were written.
 */
package maxapp.supermx.cleaner;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageStatsObserver extends IInterface
{
    public abstract void onStatsReceived(android.content.pm.PackageStats packageStats, boolean succeeded);

    public abstract class PackageStatsObserverBinder extends Binder implements PackageStatsObserver, android.content.pm.IPackageStatsObserver {
        static final int TRANSACTION_onStatsReceived = IBinder.FIRST_CALL_TRANSACTION;

        public PackageStatsObserverBinder()
        {
            this.attachInterface(this, "android.content.pm.IPackageStatsObserver");
        }

        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
        {
            onStatsReceived(stats, succeeded);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("android.content.pm.IPackageStatsObserver");
                    return true;
                }
                case TRANSACTION_onStatsReceived:
                {
                    data.enforceInterface("android.content.pm.IPackageStatsObserver");
                    PackageStats stats;
                    // The leading int is a presence marker. Non-zero means a PackageStats
                    // parcelable follows; zero means the stats are null and the next int is the
                    // success flag. Example: the ints 0 then 1 give null stats with succeeded
                    // true.
                    if((data.readInt() != 0))
                        stats = android.content.pm.PackageStats.CREATOR.createFromParcel(data);
                    else
                        stats = null;
                    boolean succeeded = (data.readInt() != 0) ? true : false;
                    onStatsReceived(stats, succeeded);
                    return true;
                }
            }
            // Any other transaction code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
