package com.alvobex.payment.cashier.presentation.view;

import com.alvobex.payment.cashier.data.net.RestApiImpl;
import com.alvobex.payment.cashier.data.repository.PayRepostory;
import com.alvobex.payment.cashier.data.repository.source.PayCloudDataSource;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;

import usecase.core.handler.StorageInfo;

import java.lang.ref.WeakReference;

public class Injection {

    /**
     * Weakly held, so the repository lives only as long as some use case keeps it.
     */
    public static WeakReference<PayRepostory> repositoryWeakReference;

    public static GetPayResult getPayResult() {
        return new GetPayResult(provideTasksRepository());
    }

    public static GetOrderResult getOrderResult(){
        return new GetOrderResult(provideTasksRepository());
    }

    /**
     * 获取Presenter存储库Model层
     */
    public static PayRepostory provideTasksRepository() {
        // Reuses the cached repository while it is still reachable; once collected, a fresh one is
        // built, so callers may get different instances over time. The local keeps it reachable
        // until it is returned.
        PayRepostory repository = repositoryWeakReference == null ? null : repositoryWeakReference.get();
        if (repository == null) {
            repository = new PayRepostory(new PayCloudDataSource(new RestApiImpl()));
            repositoryWeakReference = new WeakReference<>(repository);
        }
        return repository;
    }

    /**
     * 获取用例处理器类
     */
    public static StorageInfo provideUseCaseHandler() {
        return StorageInfo.getInstance();
    }

}
