/*
 * Singleton that converts a PaperXYInfo into a bean type chosen by the caller; NewyesBean is the
 * only type it builds.
 */
package com.lanritix.blepen.format;

import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.format.bean.NewyesBean;
import com.lanritix.blepen.format.interfaces.IDataDao;

public class DataFormatDao implements IDataDao {

    private static DataFormatDao INSTANCE;

    public static DataFormatDao getInstance() {
        if (INSTANCE == null) {
            synchronized (DataFormatDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataFormatDao();
                }
            }
        }
        return INSTANCE;
    }

    private DataFormatDao() {

    }

    @Override
    public <T> T formatData(PaperXYInfo paperXYInfo, Class tClass) {
        Object object = null;
        try {
            // Matches on a substring of the class name, so any class whose name contains
            // NewyesBean's full name also gets a NewyesBean. Any other class yields null, and so
            // does a constructor failure, which is printed and then swallowed.
            if (tClass.getName().contains(NewyesBean.class.getName())) {
                object = new NewyesBean(paperXYInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unchecked cast: if T does not match the object, the error appears as a
        // ClassCastException where the caller uses the result.
        return (T) object;
    }
}
