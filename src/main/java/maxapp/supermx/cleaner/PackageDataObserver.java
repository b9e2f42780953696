/*
 * Local Binder stub that lets the platform package manager report the outcome of clearing an app's
 * data by calling back into this process. Subclasses implement onPackageDataCleared. It is reached
 * either directly through onRemoveCompleted, or through onTransact when the call arrives as a raw
 * Binder transaction. Both paths pass the package name and the success flag through unchanged.
 */
package maxapp.supermx.cleaner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageDataObserver extends IInterface {

    public abstract void onPackageDataCleared(String packageName, boolean succeeded);

    public abstract class PackageDataObserverBinder extends Binder
            implements PackageDataObserver, android.content.pm.IPackageDataObserver {
        static final int TRANSACTION_onPackageDataCleared = IBinder.FIRST_CALL_TRANSACTION;

        public PackageDataObserverBinder() {
            // Registering under the platform descriptor string lets queryLocalInterface return
            // this object. It also lets the enforceInterface check in onTransact match incoming
            // parcels.
            this.attachInterface(this, "android.content.pm.IPackageDataObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) {
            onPackageDataCleared(packageName, succeeded);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.content.pm.IPackageDataObserver");
                    return true;
                }
                case TRANSACTION_onPackageDataCleared: {
                    data.enforceInterface("android.content.pm.IPackageDataObserver");
                    String packageName = data.readString();
                    // The boolean arrives as an int, and any non-zero value counts as success.
                    boolean succeeded = false;
                    if (data.readInt() != 0) {
                        succeeded = true;
                    }
                    onPackageDataCleared(packageName, succeeded);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }
}
