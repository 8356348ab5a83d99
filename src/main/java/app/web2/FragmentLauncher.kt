/*
 * Opens a new screen in the host activity's fragment_container2 when run. With kind 0 it shows a
 * WebFragment, or a fragment built by reflection when the URL contains /addoil/index; any other
 * kind shows a TraceWebFragment. Each branch hands url to the new fragment, then commits a replace
 * with the same animations and a back-stack entry, so back returns to the previous screen.
 */
package app.web2

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melmeno.yfgd.R

class FragmentLauncher(private val url: String, val page: Fragment, private val kind: Int): Runnable {
    override fun run()
    {
        when(kind) {
            // Example: kind 0 with a URL ending in /addoil/index?id=3 gives an indexOf of 0 or
            // more and takes the reflective branch, while any other URL gets a WebFragment.
            0-> if (url.indexOf("/addoil/index") == -1) {
                val fragment = WebFragment()
                val bundle = Bundle()
                bundle.putString(fragment.argKey, url)
                fragment.arguments = bundle
                // If page is no longer attached to an activity, activity is null and the whole
                // block is skipped, so nothing is shown.
                page.activity?.run {
                    supportFragmentManager?.run {
                        beginTransaction().run {
                            // The order is enter, exit, pop-enter, pop-exit: the new page slides
                            // in while the old one fades, and going back reverses both.
                            setCustomAnimations(
                                R.anim.slide_in,
                                R.anim.fade_out,
                                R.anim.fade_in,
                                R.anim.slide_out
                            )
                            replace(R.id.fragment_container2, fragment)
                            setReorderingAllowed(true)
                            addToBackStack(null)
                            commit()
                        }
                    }
                }
            } else {
                try {
                    val cls = Class.forName("com.melmeno.yfgd.ocr.OcrWebFragment")
                    // The value returned by invoking newInstance is cast to Fragment below. A
                    // missing class or method, a failed call or a failed cast lands in the catch,
                    // and run ends without opening anything.
                    val fragment = cls.getDeclaredMethod("newInstance", String::class.java)
                                    .invoke(cls.newInstance(), url)
                    page.activity?.run {
                        supportFragmentManager?.run {
                            beginTransaction().run {
                                setCustomAnimations(
                                    R.anim.slide_in,
                                    R.anim.fade_out,
                                    R.anim.fade_in,
                                    R.anim.slide_out
                                )
                                replace(R.id.fragment_container2, fragment as Fragment)
                                setReorderingAllowed(true)
                                addToBackStack(null)
                                commit()
                            }
                        }
                    }
                } catch (e: Exception) { }
            }
            else -> {
                val fragment = TraceWebFragment()
                val bundle = Bundle()
                bundle.putString(fragment.argKey, url)
                fragment.arguments = bundle
                page.activity?.run {
                    supportFragmentManager?.run {
                        beginTransaction().run {
                            setCustomAnimations(
                                R.anim.slide_in,
                                R.anim.fade_out,
                                R.anim.fade_in,
                                R.anim.slide_out
                            )
                            replace(R.id.fragment_container2, fragment)
                            setReorderingAllowed(true)
                            addToBackStack(null)
                            commit()
                        }
                    }
                }
            }
        }
    }

}
