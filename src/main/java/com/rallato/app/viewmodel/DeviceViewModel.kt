package com.rallato.app.viewmodel

import androidx.lifecycle.ViewModel

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class DeviceViewModel : ViewModel() {

    // 使用 lazy 懒加载 HttpClient 配置
    val httpClient: HttpClient by lazy {
        HttpClient(OkHttp) {
            engine {
                OkHttpEngineConfigurer().invoke(this)
            }
            HttpClientConfigurer(this)

        }
    }

    // OkHttp 引擎配置
    inner class OkHttpEngineConfigurer : (OkHttpConfig) -> Unit {
        override fun invoke(engine: OkHttpConfig) {
            engine.d(5)
            engine.c(true)
            engine.i(engineSetting())
        }
    }

    class TrustAllCertsManager : X509TrustManager {
        /**
         * Resolved on the first certificate check, then reused for all later checks.
         */
        private val platformTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init(null as KeyStore?)
            // first() throws NoSuchElementException if the factory offers no X509TrustManager.
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String) {
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        /**
         * Every check goes to the platform manager, which throws CertificateException for a chain
         * it rejects.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
            platformTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers
    }

    // 创建 DeviceViewModel 实例
    object HttpClientViewModelFactory : () -> DeviceViewModel {
        /**
         * Returns a new instance on each call; nothing is shared between callers.
         */
        override fun invoke(): DeviceViewModel {
            return DeviceViewModel()
        }
    }

    // HttpClient 配置
    object HttpClientConfigurer : (HttpClientConfig<*>) -> Unit {
        override fun invoke(httpClient: HttpClientConfig<*>) {
            httpClient.m(true)
        }
    }
}
